/*
 * Holds one shared game state for a car-dealership simulation as an Android Application subclass.
 * Fixed lookup tables for cars, random events, brands, parts prices, staff, facility levels and
 * awards sit beside mutable per-game counters that other code reads and writes directly. The parts
 * inventory is the only state this class saves and restores itself, through one SharedPreferences
 * file opened in onCreate: partsOwned reads every brand's inventory from it, each putParts method
 * writes one brand back, and newGameReset zeroes the counters and wipes the file.
 * setThePriceOfParts rebuilds current part prices from the original prices and per-brand
 * multipliers. The remaining helpers strip backgrounds and child views and then request garbage
 * collection.
 */
package zalvirel.net.car.dealership;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * When registered as the application class, one instance exists per process and every screen that
 * obtains it sees the same fields; no member here is synchronized or volatile.
 */
public class Global extends Application {
	
	public boolean activeTurn;
	/**
	 * money, both customer counts, activeTurn and salesmanNum start at Java defaults (0 or false),
	 * and newGameReset never touches them, so they carry over into a new game unless other code
	 * resets them.
	 */
	public int money;
	public int showroomCustomers;
	public int serviceCustomers;
	public int salesmanNum = 0;
	
	/**
	 * These three long totals start at zero and are also left unchanged by newGameReset.
	 */
	public long jobCost = 0;
	public long jobParts = 0;
	public long jobLabor = 0;
	
	/**
	 * Car catalogue: row 0 is a placeholder, so the 30 models fill rows 1–30, grouped by maker
	 * with the maker's name in field 3, spelled exactly as in brandNames. Every value is a string,
	 * so numeric fields must be parsed; the third field is never below the second (row 1 holds
	 * 17000 and 17750), and within each maker's group the fifth field rises and ends at 100 on its
	 * last model.
	 */
	String[][] carData = {{ "", "", "", "", "", "" },
			{ "Cheapolla", "17000", "17750", "Yotoya", "28", "4cyl 4Door" }, 
			{ "Ramy", "19000", "20000", "Yotoya", "54", "4cyl 4Door" },
			{ "Plateau", "21000", "22250", "Yotoya", "78", "6cyl Pickup" }, 
			{ "4Walker", "23000", "24500", "Yotoya", "100", "6cyl SUV" },
			{ "Zeppa", "19000", "19750", "Dub", "30", "4cyl 4Door" }, 
			{ "PST", "21000", "22000", "Dub", "58", "4cyl 4Door" },
			{ "GCY", "23000", "24500", "Dub", "80", "6cyl 2Door" }, 
			{ "Eon", "25000", "27000", "Dub", "100", "6cyl Convertible" },
			{ "Fission", "19000", "19750", "Vord", "30", "4cyl 4Door" },
			{ "Pony", "21000", "22000", "Vord", "58", "6cyl 2Door" }, 
			{ "Adventurer", "23000", "24500", "Vord", "80", "6cyl SUV" },
			{ "V-550", "25000", "27000", "Vord", "100", "8cyl Pickup" },
			{ "X1", "28000", "30000", "Xs", "31", "4cyl 4Door" }, 
			{ "X2", "31000", "34000", "Xs", "59", "6cyl 4Door" },
			{ "XX4", "42000", "46000", "Xs", "82", "6cyl SUV" }, 
			{ "XZ", "53000", "58000", "Xs", "100", "8cyl 2Door" },
			{ "195", "28000", "30000", "GEW", "31", "4cyl 4Door" }, 
			{ "395", "31000", "34000", "GEW", "59", "6cyl 4Door" },
			{ "595", "42000", "46000", "GEW", "82", "6cyl Convertible" },
			{ "N5", "53000", "58000", "GEW", "100", "8cyl 2Door" },
			{ "Royal", "28000", "30000", "GE", "31", "4cyl 4Door" },
			{ "TCX", "31000", "34000", "GE", "59", "6cyl 4Door" },
			{ "Escanade", "42000", "46000", "GE", "82", "8cyl SUV" },
			{ "Corvear", "53000", "58000", "GE", "100", "8cyl 2Door" },
			{ "Florida", "70000", "78000", "Seffari", "30", "8cyl Convertible" }, 
			{ "569 Sicilia", "80000", "90000", "Seffari", "58", "8cyl 2Door" },
			{ "699 DCB", "85000", "100000", "Seffari", "81", "12cyl 2Door" }, 
			{ "EE", "90000", "110000", "Seffari", "100", "12cyl 2Door" },
			{ "Andiamo Veloce", "95000", "125000", "Leanza", "75", "8cyl 2Door" },
			{ "Cava", "100000", "145000", "Leanza", "100", "12cyl 2Door" } };
	
	/**
	 * Event table of 26 rows: row 0 and rows 16–25 are blank, and only rows 1–15 hold a message
	 * plus two signed numeric strings. Rows 1–5 carry positive second and third fields, rows 6–15
	 * negative ones, and where a message quotes a dollar figure the second field holds the same
	 * amount, e.g. the $250 message pairs with -250. Messages use \n to break long lines.
	 */
	String[][] rEventsData = { { "", "", "" },
			{ "You received moderate scores on a recent\nvisit from a secret shopper!","1000","1" }, 
			{ "Local Newspaper rights an excellent article about your dealership!","1500","2" },
			{ "You received good scores on a recent\nvisit from a secret shopper!","5000","2" }, 
			{ "You receive a top dealership award!","7500","3" },
			{ "You received excellent scores on a recent\nvisit from a secret shopper!","10000","5" },
			{ "Vending machine vandalized!","-100","-1" }, 
			{ "Customer spills hot coffee on himself while in the lounge,\nyou pay them $250 to never comeback!","-250","-1" },
			{ "A Car recently serviced breaks down due to bad repairs!","-1000","-2" },
			{ "A Car recently serviced breaks down due to bad repairs!","-1250","-3" }, 
			{ "Garbage man backs into a customers car!","-1500","-3" },
			{ "Lot attendant takes a car to the carwash and leaves rear windows down!","-1000","-2" },
			{ "While test driving a car, the customer\nhits a curb causing damage!","-1500","-2" }, 
			{ "A Car on the lot has been vandalized!","-2000","-2" },
			{ "You Sold a Lemon!\nSettle out of court for $2000!","-2000","-4" },
			{ "You Sold a Lemon!\nSettle out of court for $3000!","-3000","-5" },
			{ "","","" }, { "","","" }, { "","","" }, { "","","" }, { "","","" }, 
			{ "","","" }, { "","","" }, { "","","" }, { "","","" }, { "","","" } };
	/**
	 * One row per brand index 1–8 after a zero row; column 0 repeats the row index and column 4 is
	 * 0 in every row, while the last column climbs from 25 to 100 across the eight brands.
	 */
	int[][] brandServiceData = { { 0, 0, 0, 0, 0, 0 },
			{ 1, 65, 50, 50, 0, 25 }, //Yotoya
			{ 2, 70, 55, 55, 0, 43 }, //Dub
			{ 3, 70, 55, 55, 0, 61 }, //Vord
			{ 4, 85, 70, 70, 0, 72 }, //Xs
			{ 5, 85, 70, 70, 0, 83 }, //Gew
			{ 6, 85, 70, 70, 0, 94 }, //GE
			{ 7, 100, 110, 110, 0, 99 }, //Seffari
			{ 8, 105, 120, 120, 0, 100 }, //Leanza
	};
	/**
	 * Per-brand multiplier read by setThePriceOfParts, indexed like the brand rows; index 0 is
	 * never read because that loop starts at 1. brandOGPartsPrice, declared next, keeps the
	 * unchanged prices so each multiplier is always applied to the originals and never compounds
	 * on a price that was already reduced.
	 */
	double[] brandPartsSale = {1, 1, 1, 1, 1, 1, 1, 1, 1};
	//(1,Yotoya, 2,Dub, 3,Vord, 4,Xs, 5,Gew, 6,GE, 7,Seffari, 8,Leanza)
	int[][] brandOGPartsPrice = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // original price
			{ 250, 18, 140, 5000, 200, 38, 99, 3, 85, 190 }, // Yotoya
			{ 290, 20, 150, 5500, 225, 43, 110, 4, 110, 200 }, // Dub
			{ 275, 19, 145, 5050, 210, 41, 105, 4, 100, 195 }, // Vord
			{ 320, 25, 160, 6800, 260, 49, 130, 6, 145, 195 }, // Xs
			{ 325, 27, 170, 7000, 270, 54, 135, 6, 160, 205 }, // Gew
			{ 310, 24, 155, 6500, 250, 52, 127, 5, 150, 200 }, // GE
			{ 400, 40, 185, 9000, 300, 60, 175, 10, 225, 250 }, // Seffari
			{ 450, 50, 195, 10000, 350, 65, 195, 12, 250, 300 } }; // Leanza

	/**
	 * Working price table, initially identical to brandOGPartsPrice; setThePriceOfParts overwrites
	 * rows 1–8 and never row 0. Its ten columns line up with the ten part columns of partsInv and
	 * the ten entries of partsSize.
	 */
	int[][] brandPartsPrice = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // actual price
			{ 250, 18, 140, 5000, 200, 38, 99, 3, 85, 190 }, // Yotoya
			{ 290, 20, 150, 5500, 225, 43, 110, 4, 110, 200 }, // Dub
			{ 275, 19, 145, 5050, 210, 41, 105, 4, 100, 195 }, // Vord
			{ 320, 25, 160, 6800, 260, 49, 130, 6, 145, 195 }, // Xs
			{ 325, 27, 170, 7000, 270, 54, 135, 6, 160, 205 }, // Gew
			{ 310, 24, 155, 6500, 250, 52, 127, 5, 150, 200 }, // GE
			{ 400, 40, 185, 9000, 300, 60, 175, 10, 225, 250 }, // Seffari
			{ 450, 50, 195, 10000, 350, 65, 195, 12, 250, 300 } }; // Leanza

	/**
	 * One entry per part column 0–9, matching the column count of the price and inventory tables.
	 */
	int[] partsSize = {10,2,2,6,4,1,3,1,3,5};
	
	int empQuit = 5;
	int demo = 1;
	int NotOnLotCustomer = 4;
	double internetCustomerBonus = 1;
	double internetCustomerServiceBonus = 1;
	double intRate = 5;
	
	/**
	 * Thirty candidates in rows 1–30 after a placeholder row, each a name followed by three
	 * numeric strings; in this table the third field only takes values from -2 to 2.
	 */
	String[][] serviceManager = {{ "", "0", "0", "" },
			{ "Laura Chapa", "5", "0", "100" },
			{ "Beth Mateo", "10",  "-1", "148" },
			{ "Jacob Morehead", "10", "0", "152" },
			{ "Albert Schutt", "10",  "1", "142" },
			{ "Anne Varga", "10",  "-1", "155" },
			{ "Andrew Schutz", "10", "-1", "156" },
			{ "Chris Renfrow", "11",  "0", "162" },
			{ "Charlotte Mackay", "10",  "1", "157" },
			{ "Emma Slagle", "10",  "-1", "165" },
			{ "Gerald Koehler", "10",  "1", "168" },
			{ "Ryan Flack", "15",  "0", "203" },
			{ "Brandon Dearborn", "14",  "-1", "200" },
			{ "Juan Christianson", "15", "-1", "220" },
			{ "Nathan Shorts", "15",  "-1", "230" },
			{ "Terry Usher", "15",  "-1", "235" },
			{ "Chad Barrington", "16", "-1", "255" },
			{ "Joseph Spinks", "15",  "-1", "227" },
			{ "Curtis Mclaughlin", "16",  "-1", "260" },
			
			{ "Jose Williams", "17",  "-1", "285" },
			{ "Shawn Guenther", "18",  "-1", "280" },
			{ "Christina Bruce", "16",  "1", "250" },
			{ "Kenneth Frankel", "16", "1", "260" },
			{ "William Blanco", "17",  "0", "255" },
			{ "Shelley Sites", "17",  "1", "262" },
			{ "Danny Spikes", "19",  "1", "285" },
			{ "Nicole Donley", "18",  "1", "275" },
			{ "Fred Vines", "18",  "1", "270" },
			{ "Billy Myers", "19",  "1", "282" },
			{ "Jill Rosenbaum", "20", "2", "290" },
			{ "Darth Anthony", "20",  "-2", "300" }};
	/**
	 * Same layout as serviceManager: a placeholder row, then 30 rows of a name and three numeric
	 * strings. Its placeholder row holds empty strings where serviceManager's holds "0".
	 */
	String[][] salesManager = {{ "", "", "", "" },
			{ "Luz Warnock", "5", "5", "100" },
			{ "Joy Straight", "5",  "6", "110" },
			{ "Brian Mastin", "6", "6", "127" },
			{ "Anthony Grady", "6",  "6", "135" },
			{ "Jeffrey Hutt", "5",  "7", "137" },
			{ "Jesse Thurman", "7", "7", "145" },
			{ "Rob Steinman", "7",  "6", "142" },
			{ "Christy Forrester", "7",  "7", "156" },
			{ "Stanley Riffe", "6",  "8", "150" },
			{ "Amy Twitty", "6",  "8", "158" },

			{ "Sandra Poisson", "5", "12", "180" },
			{ "Philip Shoup", "5",  "13", "170" },
			{ "Jeremy Goldsmith", "6", "12", "179" },
			{ "Russell Labrecque", "6", "11", "162" },
			{ "Benjamin Maier", "8", "8", "170" },
			{ "Thomas Willingham", "15",  "8", "190" },
			{ "Jacob Burchette", "15",  "7", "187" },
			{ "Lori Mcdevitt", "15",  "5", "183" },
			{ "Pam Albert", "20",  "5", "220" },
			{ "Angie Soper", "20",  "6", "230" }, 
			{ "Ryan Stein", "13",  "12", "210" },
			{ "Larry Rife", "13",  "13", "215" },
			{ "Fred Sokol", "12",  "14", "219" },
			{ "Brian Barhorst", "14",  "12", "225" },
			{ "Ronald Zander", "13",  "13", "240" }, 
			{ "Ruby Mudd", "18",  "7", "250" },
			{ "Bobby Frechette", "16",  "7", "260" }, 
			{ "Roy Clare", "17",  "7", "275" },
			{ "Felicia Felipe", "18",  "15", "285" },
			{ "Sandy Herrick", "20",  "12", "300" }};
	
	/**
	 * Sixty rows after the placeholder, each a name followed by three numeric strings.
	 */
	String[][] salesEmployees = {{ "", "", "", "" },
			{ "Ben Hagan", "35", "42", "20" },
			{ "Arthur Tolbert", "29", "68", "25" }, 
			{ "Nicholas Driscoll", "28", "44", "20" }, 
			{ "Dawn Morin", "28", "66", "29" }, 
			{ "Belinda Kelso", "34", "46", "26" }, 
			{ "Josh Ness", "35", "64", "35" }, 
			{ "Joanne Nieves", "36", "48", "27" }, 
			{ "Penny Kellerman", "27", "62", "25" }, 
			{ "Felicia Mcnamara", "28", "50", "22" }, 
			{ "Alex Sherrod", "30", "60", "25" }, 
			{ "Pam Sala", "31", "47", "22" }, 
			{ "Manuel Lui", "32", "55", "23" }, 
			{ "Thomas Wine", "33", "47", "22" }, 
			{ "David Crampton", "34", "51", "25" }, 
			{ "Erma Flanagan", "35", "56", "28" }, 
			{ "Philip Stutzman", "36", "58", "29" }, 
			{ "Leonard Villalobos", "37", "52", "32" }, 
			{ "Blanche Otoole", "38", "52", "33" }, 
			{ "Scott Brinkley", "39", "52", "35" }, 
			{ "Walter Sebastian", "40", "58", "37" }, 
			{ "Ida Coy", "41", "64", "45" }, 
			{ "Curtis Breen", "42", "58", "41" }, 
			{ "Victor Cooks", "43", "66", "49" }, 
			{ "Kay Ovalle", "44", "56", "44" }, 
			{ "Manuel Logue", "45", "64", "51" }, 
			{ "Brent Abeyta", "46", "54", "48" }, 
			{ "Jonathan Trudeau", "47", "48", "42" }, 
			{ "Adam Lomax", "48", "52", "44" }, 
			{ "Samuel Metzler", "49", "43", "42" }, 
			{ "Craig Horner", "50", "49", "46" },
			{ "Ben Cloe", "51", "26", "22" }, 
			{ "Tim Benson", "52", "48", "35" }, 
			{ "Edgar Deck", "53", "29", "30" }, 
			{ "Thomas Class", "54", "46", "34" },
			{ "Dave Robinson", "55", "32", "38" },
			{ "Andre Mullaney", "56", "44", "42" },
			{ "Franklin Norrell", "57", "34", "44" }, 
			{ "Rosalind Gassaway", "58", "42", "39" }, 
			{ "Marisol Kirtley", "59", "38", "38" }, 
			{ "Elmer Derossett", "60", "40", "42" }, 
			
			{ "Angel Mickles", "59", "41", "40" }, 
			{ "Audra Warthen", "57", "38", "38" }, 
			{ "Ruben Tarkington", "55", "44", "42" },
			{ "Elmer Gillie", "57", "36", "37" }, 
			{ "Brett Shoults", "62", "47", "55" },
			{ "Andre Goheen", "57", "34", "40" }, 
			{ "Adeline Wainright", "58", "50", "51" },
			{ "Meagan Zager", "65", "32", "46" },
			{ "Marc Hagans", "59", "50", "53" }, 
			{ "Beatriz Jones", "60", "30", "46" },
			
			{ "Paul Jacobs", "61", "56", "65" }, 
			{ "Jodie Banh", "67", "28", "65" }, 
			{ "Ben Levan", "67", "57", "75" },
			{ "Ramon Kucera", "65", "26", "64" }, 
			{ "Sheena Hoying", "67", "60", "78" },
			{ "Jeannine Bohm", "67", "24", "67" }, 
			{ "Brent Pinnell", "68", "58", "80" },
			{ "Gilbert Graybeal", "68", "22", "61" }, 
			{ "Marc Teaster", "69", "61", "83" },
			{ "Brett Gallogly", "70", "20", "76" } };
	/**
	 * Seven levels in rows 1–7 after a zero row, with every column rising from level to level;
	 * column 0 goes 3 to 9 and column 1 grows by 15 per level, so level 3 reads 5, 75, 1750,
	 * 25000.
	 */
	int[][] showroomStats = { { 0,0,0,0 },
			{ 3, 45, 500, 10000 }, { 4, 60, 1000, 15000 }, { 5, 75, 1750, 25000 },
			{ 6, 90, 2250, 30000 }, { 7, 105, 2750, 45000 }, { 8, 120, 3500, 60000 },
			{ 9, 135, 4250, 80000 }
	};
	/**
	 * Five levels after a zero row; columns 1 and 2 are exactly 20 and 250 times column 0, e.g.
	 * row 3 holds 30, 600, 7500.
	 */
	int[][] lotStats = { { 0,0,0 },
			{ 10,200, 2500 },
			{ 20, 400, 5000 },
			{ 30, 600, 7500 },
			{ 40, 800, 10000 },
			{ 50, 1000, 12500 }
	};
	/**
	 * Seven levels after a zero row with all four columns rising; the top row holds 750, 35, 5000,
	 * 85000.
	 */
	int[][] serviceStats = { { 0,0,0,0 },
			{300, 10, 500, 10000 },
			{375, 12, 1000, 15000 },
			{425, 16, 2000, 30000 },
			{500, 20, 2500, 35000 },
			{550, 25, 3000, 55000 },
			{650, 30, 4000 , 65000 },
			{750, 35, 5000 , 85000 }
	};
	
	/**
	 * Name and region for brand indexes 1–8, in the same order as the row comments on the
	 * brand-indexed tables; the names match field 3 of carData.
	 */
	String[][] brandNames = {{"",""},
			{"Yotoya", "Asia" },
			{"Dub", "Europe" },
			{"Vord", "USA" },
			{"Xs", "Asia" },
			{"GEW", "Europe" },
			{"GE", "USA" },
			{"Seffari", "Europe" },
			{"Leanza", "Europe" }
	};
	
	/**
	 * Forty-six awards after a placeholder row, each a key, a caption, a threshold and a fourth
	 * numeric field, all strings. The threshold always equals the number inside the key, e.g.
	 * "carsOnLot30" with "30" and "honestyR-65" with "-65". Thresholds ascend within each group of
	 * related keys, and only the last three are negative.
	 */
	String[][] awardText = { { "","","","" },
			{ "5cars", "Sold 5 Cars in one Day", "5","5000" },
			{ "10cars","Sold 10 Cars in one Day", "10","10000" },
			{ "15cars","Sold 15 Cars in one Day", "15","15000" },
			{ "20cars","Sold 20 Cars in one Day", "20","20000" },
			{ "25cars", "Sold 25 Cars in one Day", "25","25000" },
			{ "100cars", "Sold 100 Cars Total", "100","10000" },
			{ "500cars", "Sold 500 Cars Total", "500","15000" },
			{ "1000cars", "Sold 1000 Cars Total", "1000","20000" },
			{ "2000cars", "Sold 2000 Cars Total", "2000","50000" },
			{ "3000cars", "Sold 3000 Cars Total", "3000","75000" },
			{ "5000", "$5000 Profit in one Day", "5000","5000" },
			{ "10000", "$10000 Profit in one Day", "10000","10000" },
			{ "15000", "$15000 Profit in one Day", "15000","15000" },
			{ "20000", "$20000 Profit in one Day", "20000","20000" },
			{ "25000", "$25000 Profit in one Day", "25000","25000" },
			{ "200000", "$200000 in the Bank!", "200000","20000" },
			{ "400000", "$400000 in the Bank!", "400000","40000" },
			{ "600000", "$600000 in the Bank!", "600000","60000" },
			{ "800000", "$800000 in the Bank!", "800000","80000" },
			{ "1000000", "$1000000 in the Bank!", "1000000","100000" },
			{ "50customers", "50 Customers in one Day", "50","5000" },
			{ "80customers", "80 Customers in one Day", "80","8000" },
			{ "100customers", "100 Customers in one Day", "100","10000" },
			{ "120customers", "120 Customers in one Day", "120","15000" },
			{ "1000customers", "1000 Customers Total", "1000","5000" },
			{ "2000customers", "2000 Customers Total", "2000","10000" },
			{ "4000customers", "4000 Customers Total", "4000","15000" },
			{ "6000customers", "6000 Customers Total", "6000","20000" },
			{ "8000customers", "8000 Customers Total", "8000","25000" },
			{ "10000customers", "10000 Customers Total", "10000","50000" },
			{ "100turns", "100 Turns Played", "100", "5000" },
			{ "250turns", "250 Turns Played", "250", "10000" },
			{ "500turns", "500 Turns Played", "500", "15000" },
			{ "1000turns", "1000 Turns Played", "1000", "20000" },
			{ "1500turns", "1500 Turns Played", "1500", "25000" },
			{"carsOnLot10", "10 Cars on the Lot", "10", "5000" },
			{"carsOnLot20", "20 Cars on the Lot", "20", "10000" },
			{ "carsOnLot30", "30 Cars on the Lot", "30", "15000" },
			{ "carsOnLot40", "40 Cars on the Lot", "40", "20000" },
			{ "carsOnLot50", "50 Cars on the Lot", "50", "25000" },
			{ "honestyR30", "Top Dealership", "30", "5000" },
			{ "honestyR65", "All-Star Dealership", "65", "15000" },
			{ "honestyR100", "Grand Dealership", "100", "50000" },
			{ "honestyR-30", "Loathe Your Dealership", "-30", "5000" },
			{ "honestyR-65", "Customers Hate You", "-65", "30000" },
			{ "honestyR-100", "Grand Evil", "-100", "100000" }
			};
	/**
	 * serviceM and salesM start at 0 and newGameReset puts them back to 0; service, showroom and
	 * lot have no initializer, so they read 0 until newGameReset sets each to 1.
	 */
	int serviceM = 0;
	int salesM = 0;
	int service;
	int showroom;
	int lot;

	/**
	 * Ten counters, all cleared by newGameReset.
	 */
	int[] sales = new int[10];

	/**
	 * Parts inventory: rows 1–8 are brands and columns 0–9 are part kinds, in the order of the key
	 * suffixes used by partsOwned and the putParts methods (Body, Brake, Elect, Eng, Exhau, Gener,
	 * Inter, Fluids, Wheels, Glass). Row 0 is never loaded, saved or cleared by this class.
	 */
	int[][] partsInv = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // part inventory- nothing
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // Yotoya
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // Dub 
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // Vord 
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // Xs 
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // GEW 
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // GE 
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, // Seffari 
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } }; // Leanza 
	/**
	 * Nine flags, index 0 plus brand indexes 1–8; newGameReset clears all nine.
	 */
	boolean[] brand = new boolean[9];
	/**
	 * Amounts at indexes 1–3 with index 0 as zero; loanDataText holds the same amounts formatted
	 * with a dollar sign and thousands separators, so the two arrays must keep the same length and
	 * order.
	 */
	int[] loanData = {0,250000,500000,1000000};
	String[] loanDataText = {"","$250,000","$500,000","$1,000,000"};
	/**
	 * newGameReset zeroes advertiseBonus, adLength, advertiseBonusService, adLengthService, adWait
	 * and ad, but leaves adTurns and adTurnsWait untouched.
	 */
	int advertiseBonus = 0;
	int adLength = 0;
	int advertiseBonusService = 0;
	int adLengthService = 0;
	int adTurns;
	int adWait = 0;
	int ad = 0;
	/**
	 * Starts at -2 on launch, while newGameReset sets it to -1, so a fresh process and a reset
	 * game begin one step apart.
	 */
	int turn = -2;
	/**
	 * The three loan fields have no initializer and read 0 until set; newGameReset also returns
	 * them to 0.
	 */
	int loanTurns;
	int loanAmountPTurn;
	int loanType;
	/**
	 * newGameReset restores this to the same starting value of 5.
	 */
	int endGame = 5;
	int startingMoney = 250000;
	int adTurnsWait = 11;
	String carsSoldText;
	String serviceSoldText;
	int defalutLoanTurns = 1000;
	boolean gameLaunched = false;
	/**
	 * Stays null until newGameReset assigns it.
	 */
	String dayOfWeek;
	
	/**
	 * Field initializers run before this method, so PREFSDATA is already set even though it is
	 * declared further down. gameData and temp open the same private file, so values committed
	 * through edit are what temp later reads. edit, gameData and temp stay null until this runs,
	 * so partsOwned, newGameReset and the putParts methods cannot be used before it.
	 */
	@Override public void onCreate() {
		super.onCreate();
		gameData = getSharedPreferences(PREFSDATA, MODE_PRIVATE);
		edit = gameData.edit();
		temp = getSharedPreferences(PREFSDATA, MODE_PRIVATE);
	}
	
	@Override public void onTerminate() {
		super.onTerminate();
	}
	
/**
 * Frees RAM after clearing photos etc..
 */
	public void freeMemory() {
		// runFinalization runs pending finalizers, and both gc calls only request a collection,
		// which the runtime may delay or skip.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}
	
	/**
	 * Clean up the UI and background
	 * @param view
	 */
	public void unbindDrawables(View view) {
		// Clearing the drawable's callback removes its reference back to this view, so a drawable
		// kept alive elsewhere no longer holds the view and its context.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are visited before the removeAllViews call below, because once they are
			// removed getChildAt can no longer reach them; the recursion reaches nested groups at
			// any depth.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}
	
	/**
	 * Detaches the bitmap from the view; the bitmap itself is not recycled here.
	 */
	public void unloadImage(ImageView image) {
		image.setImageBitmap(null);
	}

	/**
	 * Sets the black drawable as the background; unloadBG undoes it.
	 */
	public void loadBG(RelativeLayout rL) {
		rL.setBackgroundResource(R.drawable.black);
	}
	
	/**
	 * The background is cleared and the children detached before freeMemory, so the collection
	 * request can reclaim them. Unlike unbindDrawables, this neither recurses nor clears drawable
	 * callbacks.
	 */
	public void unloadBG(RelativeLayout rL) {
		rL.setBackgroundResource(0);
		rL.removeAllViews();
		freeMemory();
	}
	
	public void loadLLBG(LinearLayout lL) {
		lL.setBackgroundResource(R.drawable.black);
	}
	
	/**
	 * LinearLayout counterpart of unloadBG, with the same order of steps.
	 */
	public void unloadLLBG(LinearLayout lL) {
		lL.setBackgroundResource(0);
		lL.removeAllViews();
		freeMemory();
	}
	
	/**
	 * A single editor shared by the whole app: newGameReset and every putParts method commit
	 * through it, so puts left pending by any caller are written by whichever commit comes next.
	 */
	SharedPreferences.Editor edit;
	SharedPreferences gameData;
	SharedPreferences temp;
	/**
	 * File name used for both preference handles opened in onCreate.
	 */
	String PREFSDATA = "gameData";
	
	/**
	 * Ends the process at once; values put on edit but not yet committed are lost, and no
	 * in-memory field is saved first.
	 */
	public void killApp() {
		System.exit(0);
	}
	
	/**
	 * Returns the in-memory counters to new-game values and then wipes every key in the
	 * preferences file. Fields not assigned here, including the parts price tables, keep whatever
	 * values they had.
	 */
	public void newGameReset() {
		endGame = 5;
		partsInv[1][0] = temp.getInt("parts1",partsInv[1][0]);
		dayOfWeek = "";
		advertiseBonus = 0;
		adLength = 0;
		advertiseBonusService = 0;
		adLengthService = 0;
		ad = 0;		
	adWait = 0;
	loanTurns = 0;
	loanAmountPTurn = 0;
	loanType = 0;
	turn = -1;
	showroom = 1;
	lot = 1;
	service = 1;
	serviceM = 0;
	salesM = 0;
	// Clears all ten entries of sales.
	for (int i = 0; i < 10; i++) {
		sales[i] = 0;
	}
	for (int i = 0; i < 9; i++) {
		brand[i] = false;
	}
	// Zeroes the inventory rows for brands 1–8 and leaves row 0 as it is.
	for (int i = 1; i <= 8; i++) {
		for (int j = 0; j <= 9; j++) {
			partsInv[i][j] = 0;
		}
	}
	// clear removes every key, including the parts keys that partsOwned reads, once commit runs; a
	// later partsOwned therefore finds no keys and keeps the zeros set just above.
	edit.clear();
	edit.commit();
	}
	
	/**
	 * Rebuilds current prices for brands 1–8 as original times multiplier, and the int cast
	 * truncates toward zero: with a multiplier of 0.5, 250 becomes 125 and 3 becomes 1 (1.5
	 * truncated). Because it always starts from brandOGPartsPrice, calling it twice gives the same
	 * result.
	 */
	public void setThePriceOfParts(){
		for (int i = 1; i <= 8; i++) {
			for (int j = 0; j <= 9; j++) {
				brandPartsPrice[i][j]= (int)(brandOGPartsPrice[i][j]*(brandPartsSale[i]));
			}
		}
	}

	/**
	 * Loads all 80 inventory slots (8 brands × 10 part kinds), using each slot's in-memory value
	 * as the default, so a missing key leaves that slot unchanged. Each key is a brand prefix plus
	 * a part suffix and must match the string written by the matching putParts method exactly, or
	 * the saved count is ignored.
	 */
	public void partsOwned() {
		partsInv[1][0] = temp.getInt("yotoyaPartsBody", partsInv[1][0]);
		partsInv[1][1] = temp.getInt("yotoyaPartsBrake", partsInv[1][1]);
		partsInv[1][2] = temp.getInt("yotoyaPartsElect", partsInv[1][2]);
		partsInv[1][3] = temp.getInt("yotoyaPartsEng", partsInv[1][3]);
		partsInv[1][4] = temp.getInt("yotoyaPartsExhau", partsInv[1][4]);
		partsInv[1][5] = temp.getInt("yotoyaPartsGener", partsInv[1][5]);
		partsInv[1][6] = temp.getInt("yotoyaPartsInter", partsInv[1][6]);
		partsInv[1][7] = temp.getInt("yotoyaPartsFluids", partsInv[1][7]);
		partsInv[1][8] = temp.getInt("yotoyaPartsWheels", partsInv[1][8]);
		partsInv[1][9] = temp.getInt("yotoyaPartsGlass", partsInv[1][9]);

		partsInv[2][0] = temp.getInt("dubPartsBody", partsInv[2][0]);
		partsInv[2][1] = temp.getInt("dubPartsBrake", partsInv[2][1]);
		partsInv[2][2] = temp.getInt("dubPartsElect", partsInv[2][2]);
		partsInv[2][3] = temp.getInt("dubPartsEng", partsInv[2][3]);
		partsInv[2][4] = temp.getInt("dubPartsExhau", partsInv[2][4]);
		partsInv[2][5] = temp.getInt("dubPartsGener", partsInv[2][5]);
		partsInv[2][6] = temp.getInt("dubPartsInter", partsInv[2][6]);
		partsInv[2][7] = temp.getInt("dubPartsFluids", partsInv[2][7]);
		partsInv[2][8] = temp.getInt("dubPartsWheels", partsInv[2][8]);
		partsInv[2][9] = temp.getInt("dubPartsGlass", partsInv[2][9]);

		partsInv[3][0] = temp.getInt("vordPartsBody", partsInv[3][0]);
		partsInv[3][1] = temp.getInt("vordPartsBrake", partsInv[3][1]);
		partsInv[3][2] = temp.getInt("vordPartsElect", partsInv[3][2]);
		partsInv[3][3] = temp.getInt("vordPartsEng", partsInv[3][3]);
		partsInv[3][4] = temp.getInt("vordPartsExhau", partsInv[3][4]);
		partsInv[3][5] = temp.getInt("vordPartsGener", partsInv[3][5]);
		partsInv[3][6] = temp.getInt("vordPartsInter", partsInv[3][6]);
		partsInv[3][7] = temp.getInt("vordPartsFluids", partsInv[3][7]);
		partsInv[3][8] = temp.getInt("vordPartsWheels", partsInv[3][8]);
		partsInv[3][9] = temp.getInt("vordPartsGlass", partsInv[3][9]);

		partsInv[4][0] = temp.getInt("xsPartsBody", partsInv[4][0]);
		partsInv[4][1] = temp.getInt("xsPartsBrake", partsInv[4][1]);
		partsInv[4][2] = temp.getInt("xsPartsElect", partsInv[4][2]);
		partsInv[4][3] = temp.getInt("xsPartsEng", partsInv[4][3]);
		partsInv[4][4] = temp.getInt("xsPartsExhau", partsInv[4][4]);
		partsInv[4][5] = temp.getInt("xsPartsGener", partsInv[4][5]);
		partsInv[4][6] = temp.getInt("xsPartsInter", partsInv[4][6]);
		partsInv[4][7] = temp.getInt("xsPartsFluids", partsInv[4][7]);
		partsInv[4][8] = temp.getInt("xsPartsWheels", partsInv[4][8]);
		partsInv[4][9] = temp.getInt("xsPartsGlass", partsInv[4][9]);

		partsInv[5][0] = temp.getInt("gewPartsBody", partsInv[5][0]);
		partsInv[5][1] = temp.getInt("gewPartsBrake", partsInv[5][1]);
		partsInv[5][2] = temp.getInt("gewPartsElect", partsInv[5][2]);
		partsInv[5][3] = temp.getInt("gewPartsEng", partsInv[5][3]);
		partsInv[5][4] = temp.getInt("gewPartsExhau", partsInv[5][4]);
		partsInv[5][5] = temp.getInt("gewPartsGener", partsInv[5][5]);
		partsInv[5][6] = temp.getInt("gewPartsInter", partsInv[5][6]);
		partsInv[5][7] = temp.getInt("gewPartsFluids", partsInv[5][7]);
		partsInv[5][8] = temp.getInt("gewPartsWheels", partsInv[5][8]);
		partsInv[5][9] = temp.getInt("gewPartsGlass", partsInv[5][9]);

		partsInv[6][0] = temp.getInt("gePartsBody", partsInv[6][0]);
		partsInv[6][1] = temp.getInt("gePartsBrake", partsInv[6][1]);
		partsInv[6][2] = temp.getInt("gePartsElect", partsInv[6][2]);
		partsInv[6][3] = temp.getInt("gePartsEng", partsInv[6][3]);
		partsInv[6][4] = temp.getInt("gePartsExhau", partsInv[6][4]);
		partsInv[6][5] = temp.getInt("gePartsGener", partsInv[6][5]);
		partsInv[6][6] = temp.getInt("gePartsInter", partsInv[6][6]);
		partsInv[6][7] = temp.getInt("gePartsFluids", partsInv[6][7]);
		partsInv[6][8] = temp.getInt("gePartsWheels", partsInv[6][8]);
		partsInv[6][9] = temp.getInt("gePartsGlass", partsInv[6][9]);

		partsInv[7][0] = temp.getInt("seffariPartsBody", partsInv[7][0]);
		partsInv[7][1] = temp.getInt("seffariPartsBrake", partsInv[7][1]);
		partsInv[7][2] = temp.getInt("seffariPartsElect", partsInv[7][2]);
		partsInv[7][3] = temp.getInt("seffariPartsEng", partsInv[7][3]);
		partsInv[7][4] = temp.getInt("seffariPartsExhau", partsInv[7][4]);
		partsInv[7][5] = temp.getInt("seffariPartsGener", partsInv[7][5]);
		partsInv[7][6] = temp.getInt("seffariPartsInter", partsInv[7][6]);
		partsInv[7][7] = temp.getInt("seffariPartsFluids", partsInv[7][7]);
		partsInv[7][8] = temp.getInt("seffariPartsWheels", partsInv[7][8]);
		partsInv[7][9] = temp.getInt("seffariPartsGlass", partsInv[7][9]);

		partsInv[8][0] = temp.getInt("leanzaPartsBody", partsInv[8][0]);
		partsInv[8][1] = temp.getInt("leanzaPartsBrake", partsInv[8][1]);
		partsInv[8][2] = temp.getInt("leanzaPartsElect", partsInv[8][2]);
		partsInv[8][3] = temp.getInt("leanzaPartsEng", partsInv[8][3]);
		partsInv[8][4] = temp.getInt("leanzaPartsExhau", partsInv[8][4]);
		partsInv[8][5] = temp.getInt("leanzaPartsGener", partsInv[8][5]);
		partsInv[8][6] = temp.getInt("leanzaPartsInter", partsInv[8][6]);
		partsInv[8][7] = temp.getInt("leanzaPartsFluids", partsInv[8][7]);
		partsInv[8][8] = temp.getInt("leanzaPartsWheels", partsInv[8][8]);
		partsInv[8][9] = temp.getInt("leanzaPartsGlass", partsInv[8][9]);

	}
	
	/**
	 * Saves inventory row 1 under the same ten keys partsOwned reads. Each putParts method saves
	 * only its own brand's row, so after changing several brands the matching method must be
	 * called for each.
	 */
	public void putPartsYotoya() {
		edit.putInt("yotoyaPartsBody", partsInv[1][0]);
		edit.putInt("yotoyaPartsBrake", partsInv[1][1]);
		edit.putInt("yotoyaPartsElect", partsInv[1][2]);
		edit.putInt("yotoyaPartsEng", partsInv[1][3]);
		edit.putInt("yotoyaPartsExhau", partsInv[1][4]);
		edit.putInt("yotoyaPartsGener", partsInv[1][5]);
		edit.putInt("yotoyaPartsInter", partsInv[1][6]);
		edit.putInt("yotoyaPartsFluids", partsInv[1][7]);
		edit.putInt("yotoyaPartsWheels", partsInv[1][8]);
		edit.putInt("yotoyaPartsGlass", partsInv[1][9]);
		// commit writes synchronously on the calling thread, and its boolean success result is
		// discarded.
		edit.commit();
	}
	/**
	 * Saves inventory row 2 and commits, following the same key pattern.
	 */
	public void putPartsDub() {
		edit.putInt("dubPartsBody", partsInv[2][0]);
		edit.putInt("dubPartsBrake", partsInv[2][1]);
		edit.putInt("dubPartsElect", partsInv[2][2]);
		edit.putInt("dubPartsEng", partsInv[2][3]);
		edit.putInt("dubPartsExhau", partsInv[2][4]);
		edit.putInt("dubPartsGener", partsInv[2][5]);
		edit.putInt("dubPartsInter", partsInv[2][6]);
		edit.putInt("dubPartsFluids", partsInv[2][7]);
		edit.putInt("dubPartsWheels", partsInv[2][8]);
		edit.putInt("dubPartsGlass", partsInv[2][9]);
		edit.commit();
	}
	/**
	 * Saves inventory row 3 and commits.
	 */
	public void putPartsVord() {
		edit.putInt("vordPartsBody", partsInv[3][0]);
		edit.putInt("vordPartsBrake", partsInv[3][1]);
		edit.putInt("vordPartsElect", partsInv[3][2]);
		edit.putInt("vordPartsEng", partsInv[3][3]);
		edit.putInt("vordPartsExhau", partsInv[3][4]);
		edit.putInt("vordPartsGener", partsInv[3][5]);
		edit.putInt("vordPartsInter", partsInv[3][6]);
		edit.putInt("vordPartsFluids", partsInv[3][7]);
		edit.putInt("vordPartsWheels", partsInv[3][8]);
		edit.putInt("vordPartsGlass", partsInv[3][9]);
		edit.commit();
	}
	/**
	 * Saves inventory row 4 and commits.
	 */
	public void putPartsXs() {
		edit.putInt("xsPartsBody", partsInv[4][0]);
		edit.putInt("xsPartsBrake", partsInv[4][1]);
		edit.putInt("xsPartsElect", partsInv[4][2]);
		edit.putInt("xsPartsEng", partsInv[4][3]);
		edit.putInt("xsPartsExhau", partsInv[4][4]);
		edit.putInt("xsPartsGener", partsInv[4][5]);
		edit.putInt("xsPartsInter", partsInv[4][6]);
		edit.putInt("xsPartsFluids", partsInv[4][7]);
		edit.putInt("xsPartsWheels", partsInv[4][8]);
		edit.putInt("xsPartsGlass", partsInv[4][9]);
		edit.commit();
	}
	/**
	 * Saves inventory row 5 and commits.
	 */
	public void putPartsGew() {
		edit.putInt("gewPartsBody", partsInv[5][0]);
		edit.putInt("gewPartsBrake", partsInv[5][1]);
		edit.putInt("gewPartsElect", partsInv[5][2]);
		edit.putInt("gewPartsEng", partsInv[5][3]);
		edit.putInt("gewPartsExhau", partsInv[5][4]);
		edit.putInt("gewPartsGener", partsInv[5][5]);
		edit.putInt("gewPartsInter", partsInv[5][6]);
		edit.putInt("gewPartsFluids", partsInv[5][7]);
		edit.putInt("gewPartsWheels", partsInv[5][8]);
		edit.putInt("gewPartsGlass", partsInv[5][9]);
		edit.commit();
	}
	/**
	 * Saves inventory row 6 and commits.
	 */
	public void putPartsGe() {
		edit.putInt("gePartsBody", partsInv[6][0]);
		edit.putInt("gePartsBrake", partsInv[6][1]);
		edit.putInt("gePartsElect", partsInv[6][2]);
		edit.putInt("gePartsEng", partsInv[6][3]);
		edit.putInt("gePartsExhau", partsInv[6][4]);
		edit.putInt("gePartsGener", partsInv[6][5]);
		edit.putInt("gePartsInter", partsInv[6][6]);
		edit.putInt("gePartsFluids", partsInv[6][7]);
		edit.putInt("gePartsWheels", partsInv[6][8]);
		edit.putInt("gePartsGlass", partsInv[6][9]);
		edit.commit();
	}
	/**
	 * Saves inventory row 7 and commits.
	 */
	public void putPartsSeffari() {
		edit.putInt("seffariPartsBody", partsInv[7][0]);
		edit.putInt("seffariPartsBrake", partsInv[7][1]);
		edit.putInt("seffariPartsElect", partsInv[7][2]);
		edit.putInt("seffariPartsEng", partsInv[7][3]);
		edit.putInt("seffariPartsExhau", partsInv[7][4]);
		edit.putInt("seffariPartsGener", partsInv[7][5]);
		edit.putInt("seffariPartsInter", partsInv[7][6]);
		edit.putInt("seffariPartsFluids", partsInv[7][7]);
		edit.putInt("seffariPartsWheels", partsInv[7][8]);
		edit.putInt("seffariPartsGlass", partsInv[7][9]);
		edit.commit();
	}
	/**
	 * Saves inventory row 8, the last brand row, and commits.
	 */
	public void putPartsLeanza() {
		edit.putInt("leanzaPartsBody", partsInv[8][0]);
		edit.putInt("leanzaPartsBrake", partsInv[8][1]);
		edit.putInt("leanzaPartsElect", partsInv[8][2]);
		edit.putInt("leanzaPartsEng", partsInv[8][3]);
		edit.putInt("leanzaPartsExhau", partsInv[8][4]);
		edit.putInt("leanzaPartsGener", partsInv[8][5]);
		edit.putInt("leanzaPartsInter", partsInv[8][6]);
		edit.putInt("leanzaPartsFluids", partsInv[8][7]);
		edit.putInt("leanzaPartsWheels", partsInv[8][8]);
		edit.putInt("leanzaPartsGlass", partsInv[8][9]);
		edit.commit();
	}
}
