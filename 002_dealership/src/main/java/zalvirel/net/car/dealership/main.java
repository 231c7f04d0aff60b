/*
 * Runs the main game screen of a car dealership simulation. Each press of the turn button charges
 * the day's upkeep, works out the showroom and service customers, and then plays the day out one
 * customer at a time. Game state is split between fields here, the shared Global application
 * object and the "gameData" SharedPreferences; methods reread that file and write back through
 * edit.commit() as they go. Showroom customers pass through determineCar, determineLicense,
 * determineSale, determineOwnCar and determineProfit, and each path ends by messaging
 * salesHandler, which schedules the next step on a Timer. The service department follows the same
 * pattern through determineServiceJob and serviceHandler, while honesty, awards, random events and
 * staff quitting feed a report dialog.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;

public class main extends Activity {

/**
 * Views looked up once in onCreate. clouds and nightTimeTint show the sky, warningCar shows the
 * honesty band, and the two balloon images show which ads are running.
 */
ImageView startupPopUp,endGamePopUp,mainServicePic,mainShowroomPic,adNotifB,adNotifServiceB,warningCar,clouds,nightTimeTint;	
SharedPreferences gameData;
String PREFSDATA = "gameData";
SharedPreferences.Editor edit;
Global globalValues;
TextView dayText,costText,carsSoldViewTextView,ServiceTextView;
TextView moneyText,turnsText,pCustomers,carsSoldView,serviceCustomersView,showroomDailyTotals,serviceDailyTotals,dailyTotals,failCustomers; 
View middleSales,middleService,footer;
Random randomNum;
/**
 * counter rises by one each time salesHandler schedules a step, and getInfo restores it from
 * "counter". customerAccept keeps the last 1 to 10 roll made when the player picks a higher offer
 * in the sale popup.
 */
int counter,customerAccept;
/**
 * day runs from 1 to 7, which day() maps to Sunday through Saturday. The initial 2 is used only
 * when "day" has never been saved, and it shows Monday.
 */
int serviceChoice,serviceCounter,day=2;
/**
 * Rolls and counts for the current customer. rollBrand and rollCar pick a model in determineCar,
 * and rollNotOnLot decides whether a buyer stays for a car that is not in stock. customers and
 * fCustomers are today's served and turned-away showroom counts.
 */
int    rollCar,rollBrand,customers,fCustomers,rollNotOnLot,rollCustomerSaying;
int rollHonesty;
/**
 * turn starts at -1, the value that makes turn() call intro(). weather keeps the 1 to 10 roll made
 * in calculateCustomers, so calcServiceCustomers, which runs later in the same turn, applies the
 * same sky to the service department.
 */
int rEventRoll,empQuitRoll,rEventCost,rEventHonesty,turn=-1,weather=0;
/**
 * serviceCustomers is the day's planned number of service jobs and actualServiceCustomers the
 * number actually billed. setHonesty keeps honesty within -100 to 100, and honesty drives the
 * warning car colour, the fines, service prices and customer bonuses.
 */
int serviceCustomers,actualServiceCustomers,rollServiceLicenseCheck,honesty;
/**
 * The markup over dealer price rolled in determineProfit; it is what goes into the showroom total
 * when a sale closes automatically.
 */
int rollProfit;
/**
 * salesmanNum is the index in globalValues.sales of the salesman who took the last customer, and
 * salesID is that salesman's row in salesEmployees. carsOnLot is the whole stock, while carOwned
 * holds the stock of one model, read under that model's name.
 */
int salesSkill=0,salesID=0,salesmanNum=0,carOwned=0,carsOnLot=0,randomCustomer,rollServiceJob;
/**
 * The three service rolls index serviceTypes. totalEmployees is the number of filled sales slots
 * counted in calculateCustomers, and carsSold is today's sales.
 */
int rollServiceJobHigh,rollServiceJobLow,totalEmployees,carsSold;
/**
 * Only calculateCustomers changes this, to 19 for sales tactic 3 or 11 for tactic 4; with any
 * other tactic the value already held stays.
 */
int customersPerEmp=15;
/**
 * Dealer and retail price of the car being sold, set by determineProfit and shown in the sale
 * popup.
 */
double dealerPrice,retailPrice;
/**
 * dayCost is the upkeep from costPerDay, and the three totals hold the day's showroom profit,
 * service takings and their net after dayCost. salesFrequency sets how determineProfit closes a
 * sale: 0 always at once, 1 at once only on a good roll, 2 always through the popup. getInfo turns
 * speed, 0 to 2, into gameSpeed.
 */
long money,dayCost,dailyTotalsNumbers,showroomDailyTotalsNumbers,serviceDailyTotalsNumbers,salesFrequency=0,speed=0;
int soundEnable=1,salesScroll=1,serviceScroll=1;
/**
 * determineCar clears NotOnLotCheck for each customer, and determineOwnCar sets it when a buyer
 * takes a car that is not in stock. Every sale path then pays dealerPrice for one unit and adds it
 * to stock before selling it, so both stock counts end where they started.
 */
boolean NotOnLotCheck=false,serviceCaughtCheck=false,empQuitCheck=false,salesPopup=false;
/**
 * Lifetime counts stored in "gameData" and raised in awards.
 */
long allTimeCarsSold,allTimeCustomers;
/**
 * Both tactics are read in getInfo. Sales tactic 1 or 2 adds 5 or 10 percent of the showroom base
 * to customers but trims salesman skill by 5 or 10 percent. Tactics 3 and 4 move the profit rate
 * by -5 or +5 points and change how many customers each salesman takes. Service tactics 1 to 5
 * move honesty in setHonesty and change the bill in determineServiceJob.
 */
long salesTactics=0,serviceTactics=0;
Timer timer,servicetimer;
/**
 * Delay in milliseconds between customer steps on both timers. getInfo sets 1000, 500 or 10 for
 * speed 0, 1 or 2; any other speed leaves the current value, which starts at 500.
 */
int gameSpeed=500;
/**
 * The salesman's profit rate, in percent of the car's margin, after tactics and the sales manager.
 */
double salesProfit=0;
/**
 * saying and serviceSaying hold the last line picked by the saying helpers. gameLoop resets the
 * report and log strings to "" at the start of each turn, and they grow by += as the day runs.
 */
String saying="",serviceSaying="",eventsDescriptionText,moneyTemp,carOwnedName,carsSoldText,serviceSoldText;
String awardsDescriptionText;
/**
 * temp and gameData open the same "gameData" file. Reads in this class go through temp and writes
 * through edit, and a read sees a write only after edit.commit() has run.
 */
SharedPreferences temp;
ScrollView scrollview,serviceScrollView;
/**
 * Both handlers are built while the activity is constructed on the main thread, so they take its
 * Looper and their handleMessage runs on the UI thread.
 */
salesHandler handler = new salesHandler(this);
serviceHandlerClass serviceHandler = new serviceHandlerClass(this);
/**
 * Lines shown after a sale; showroomSayings picks one uniformly at random. The next two lists
 * serve lost sales and buyers who leave because the car is not in stock.
 */
String[] showroomSales = {
					  "Thank You","I love this place","Ill tell my friends about this place","Great Deal",
					  "Awesome Price",
					  "Great Car", "Love this Car", "Best Dealer in Town", "Thanks Again","Great Sales Team",
					  "Pleasure doing Business", "Love the Color", "Glad you had the Car"};

String[] showroomNoSale = {
					  "I would never buy from you", "Worst dealer EVER", "You S%@K", 
					  "I hope you choke on your lunch","No DEAL","I’m out of here","Never coming back",
					  "Wouldn’t take the car for FREE","Worst dealer on Android","Terrible Customer Service",
					  "Do you have a complaint line?","That’s your best offer?",
					  "You run a terrible dealership","I am just looking","I am just browsing",
					  "I’m not buying today",
					  "Going to check a few other Dealers first","Just looking around",
					  "I might be back for the Car",
					  "I don’t want to buy today","I’m not ready to buy","Can’t afford a new Car",
					  "Going to shop around first","Sorry, just looking"};

String[] notOnLotSaying = {
					  "Need the Car today","No Car No Deal","How long will it take to get here? Forget it",
					  "I can’t wait", "No STOCK?","You need Cars to sell Cars","Get a new PHONE"};

/**
 * determineServiceJob chooses among the three service lists by honesty: this list from -25 up, the
 * mild list from -26 to -40, and the big list below -40.
 */
String[] serviceSales = {
					  "I’ll be back","Great Service", "Thanks", "Remarkable Price",
					  "Till next time",
					  "Love the Service here", "Best Service Manager", "Always on time", 
					  "I’ll be back for the other repairs","Thank You Sir",
					  "Awesome Job", "Didn’t think I had enough money", "Great Service Great Price",
					  "Best Service on Android", "Fastest Service in the mobile community","And that’s why I come here"};

String[] serviceMildRipOff = {
					  "That’s a lot", "Prices went up?", "Ahhh, am I missing something here?", 
					  "Why so much?","It’s usually cheaper","Thank You","Always a Pleasure","Love the Service HERE!",
					  "Thanks","Price is …!","The Bill is…, Never mind","Thanks Again"};

String[] serviceSaleBigRipOff = {
					  "Really? I’m never coming back", "What the F&%@?", "HOLY $!&%", 
					  "Why do I still come here?","F$%@ OFF","Ahhh, I don’t get it","This is Insane","What is going on here?",
					  "What a RIP OFF","Do you like RIPPING Customers off?"};

/**
 * Service jobs indexed by rollServiceJob; row 0 is blank and never chosen because rolls start at
 * 1. Column 0 is the job name and column 1 the labour units, multiplied by the brand's rate.
 * Column 2 is how many parts come from partsInv column 5, column 3 names the partsInv column of a
 * second part, and column 4 is how many of that part. Rows 1 to 30 are parts sales, 81 to 100 are
 * recalls, and rows from 101 on are reached only through the service ad rolls.
 */
String[][] serviceTypes ={
					    {"","","","",""},
					    {"Parts Sale","0","2","0","0"},
					    {"Parts Sale","0","3","0","0"},
					    {"Parts Sale","0","4","0","0"},
					    {"Parts Sale","0","5","0","0"},
					    {"Parts Sale","0","6","0","0"},
					    {"Parts Sale","0","1","7","4"},
					    {"Parts Sale","0","1","7","5"},
					    {"Parts Sale","0","2","7","6"},
					    {"Parts Sale","0","1","6","1"},
					    {"Parts Sale","0","2","6","2"},
					    {"Parts Sale","0","3","6","1"},
					    {"Parts Sale","0","4","6","1"},
					    {"Parts Sale","0","2","1","2"},
					    {"Parts Sale","0","2","1","2"},
					    {"Parts Sale","0","3","1","2"},
					    {"Parts Sale","0","3","1","4"},
					    {"Parts Sale","0","3","2","1"},
					    {"Parts Sale","0","4","2","1"},
					    {"Parts Sale","0","1","2","2"},
					    {"Parts Sale","0","2","2","1"},
					    {"Parts Sale","0","2","8","1"},
					    {"Parts Sale","0","4","8","2"},
					    {"Parts Sale","0","5","8","2"},
					    {"Parts Sale","0","4","0","1"},
					    {"Parts Sale","0","6","0","2"},
					    {"Parts Sale","0","4","4","1"},
					    {"Parts Sale","0","6","4","2"},
					    {"Parts Sale","0","4","9","1"},	
					    {"Parts Sale","0","4","9","2"},
					    {"Parts Sale","0","8","0","1"},
					    {"Oil Change & Maintenance","1","1","7","4"},
					    {"Oil Change & Maintenance","1","1","7","4"},
					    {"Oil Change & Maintenance","1","1","7","4"},
					    {"Oil Change & Maintenance","1","1","7","4"},
					    {"Oil Change & Maintenance","1","1","7","4"},
					    {"Oil Change & Maintenance","1","2","7","5"},
					    {"Oil Change & Maintenance","1","2","7","5"},
					    {"Oil Change & Maintenance","1","2","7","5"},
					    {"Oil Change & Maintenance","1","2","7","5"},
					    {"Oil Change & Maintenance","1","2","7","6"},
					    {"Coolant Service & Maintenance","1","1","7","6"},
					    {"Coolant Service & Maintenance","1","1","7","6"},
					    {"Coolant Service & Maintenance","1","2","7","8"},
					    {"Coolant Service & Maintenance","1","2","7","8"},
					    {"New Radiator","4","6","7","6"},
					    {"Radio Upgrade","2","1","2","1"},
					    {"New Engine Control Module","3","3","2","2"},
					    {"Navigation Installed","2","1","2","2"},
					    {"New Transmission","8","6","3","1"},
					    {"New Engine","8","8","3","1"},
					    {"New Tire","1","0","8","1"},	
						{"2 New Tires","1","0","8","2"},
						{"4 New Tires","1","0","8","4"},
						{"New Rim","1","0","8","1"},
						{"2 New Rims","1","0","8","2"},
						{"Transmission Service","1","1","7","6"},
						{"Brake Fluid Change","1","1","7","2"},
						{"Windshield Replacement","2","2","9","2"},
						{"Rear-Window Replacement","2","2","9","2"},
						{"Side-Window Replacement","1","1","9","1"},
						{"Brakes","2","1","1","2"},
						{"Brakes","2","1","1","2"},
						{"Brakes","2","2","1","4"},	
						{"Brakes","2","2","1","4"},
						{"Brakes & Rotors","3","3","1","6"},
						{"Brakes & Rotors","3","3","1","6"},
						{"Tune-up","2","4","0","0"},
						{"Tune-up","2","4","0","0"},
						{"Tune-up","2","5","0","0"},
						{"Tune-up","2","6","0","0"},
						{"New Seat Cover","1","1","6","1"},
						{"New Seat Covers","2","4","6","2"},
						{"New Headliner","2","2","6","3"},
						{"New Exhaust","3","4","4","1"},
						{"New Exhaust","4","3","4","1"},	
						{"New Exhaust","4","4","4","1"},
						{"New Fender","2","2","0","1"},
						{"New Bumper","3","4","0","1"},
						{"New Side-Panel","3","2","0","2"},
						{"New Side-Panel","4","4","0","2"},
						{"Recall","1","1","0","0"},
						{"Recall","1","1","0","0"},
						{"Recall","1","1","0","0"},
						{"Recall","1","1","0","0"},
						{"Recall","1","2","0","0"},	
						{"Recall","1","2","0","0"},
						{"Recall","1","2","0","0"},
						{"Recall","1","2","0","0"},
						{"Recall","1","2","0","0"},
						{"Recall","1","2","0","0"},
						{"Recall","1","2","0","0"},
						{"Recall","1","2","0","0"},
						{"Recall","1","2","0","0"},
						{"Recall","1","2","0","0"},
						{"Recall","1","2","0","0"},
						{"Recall","2","2","0","0"},	
						{"Recall","2","2","0","0"},	
						{"Recall","2","2","0","0"},	
						{"Recall","2","3","0","0"},	
						{"Recall","2","3","0","0"},	

				   		{"Oil Change & Maintenance","1","1","7","4"},
				   		{"Oil Change & Maintenance","1","1","7","4"},
				   		{"Oil Change & Maintenance","1","1","7","4"},
				   		{"Oil Change & Maintenance","1","1","7","4"},
				   		{"Oil Change & Maintenance","1","1","7","4"},
				   		{"Oil Change & Maintenance","1","2","7","4"},
				   		{"Oil Change & Maintenance","1","2","7","4"},
				   		{"Oil Change & Maintenance","1","2","7","4"},
				   		{"Oil Change & Maintenance","1","2","7","4"},
				   		{"Oil Change & Maintenance","1","2","7","4"},	
				   		{"Oil Change & Maintenance","1","1","7","4"},
				   		{"Oil Change & Maintenance","1","1","7","4"},
				   		{"Oil Change & Maintenance","1","1","7","4"},
				   		{"Oil Change & Maintenance","1","1","7","4"},
				   		{"Oil Change & Maintenance","1","1","7","4"},	
				   		{"Oil Change & Maintenance","1","2","7","4"},
				   		{"Oil Change & Maintenance","1","2","7","4"},
				   		{"Oil Change & Maintenance","1","2","7","4"},
				   		{"Oil Change & Maintenance","1","2","7","4"},
				   		{"Oil Change & Maintenance","1","2","7","4"},
				   		{"Coolant Service & Maintenance","1","2","7","8"},
				   		{"Coolant Service & Maintenance","1","2","7","8"},
				   		{"Coolant Service & Maintenance","1","2","7","8"},
				   		{"Coolant Service & Maintenance","1","2","7","8"},	
				   		{"Coolant Service & Maintenance","1","2","7","8"},
				   		{"Coolant Service & Maintenance","1","2","7","8"},
				   		{"Coolant Service & Maintenance","1","2","7","8"},
				   		{"Coolant Service & Maintenance","1","2","7","8"},
				   		{"Coolant Service & Maintenance","1","2","7","8"},
				   		{"Coolant Service & Maintenance","1","2","7","8"},
				   		{"Brakes","2","1","1","2"},	
				   		{"Brakes","2","1","1","2"},
				   		{"Brakes","2","1","1","2"},
				   		{"Brakes","2","1","1","2"},
				   		{"Brakes","2","1","1","2"},	
				   		{"Brakes","2","1","1","2"},
				   		{"Brakes","2","1","1","1"},
				   		{"Brakes","2","1","1","2"},
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","2","1","4"},	
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","1","1","2"},
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","2","1","4"},	
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","1","1","2"},
				   		{"Brakes","2","1","1","2"},
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","2","1","4"},
				   		{"Brakes","2","1","1","2"},
				   		{"Brakes & Rotors","3","3","1","6"},
				   		{"Brakes & Rotors","3","2","1","5"},
				   		{"Brakes & Rotors","3","2","1","6"},
				   		{"Brakes & Rotors","3","3","1","4"},
				   		{"Brakes & Rotors","3","4","1","4"}
				   };
					  
					   
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);    
        // The cast throws ClassCastException unless the application object is a Global; every
        // table and shared value below is read through it.
        globalValues = (Global) getApplication();
        // Preloads ads for the AdBuddiz.showAd call in displayAdsCheck.
        AdBuddiz.cacheAds(this); // this = current Activity
           getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
          randomNum = new Random();
          // Each java.util.Timer runs its tasks on its own background thread: one for showroom
          // steps and one for service steps, so the two departments advance side by side.
          timer = new Timer();
          servicetimer = new Timer(); 
          mainShowroomPic = (ImageView) findViewById(R.id.mainShowroomPic);
          mainServicePic = (ImageView) findViewById(R.id.mainServicePic);
          warningCar = (ImageView) findViewById(R.id.warningCar);
          moneyText = (TextView) findViewById(R.id.money);
          dayText = (TextView) findViewById(R.id.day);
          costText = (TextView) findViewById(R.id.costPerDay);
          turnsText = (TextView) findViewById(R.id.turns);
          pCustomers = (TextView) findViewById(R.id.pCustomers);
          carsSoldView = (TextView) findViewById(R.id.carsSold);
          serviceCustomersView = (TextView) findViewById(R.id.serviceCustomersView);
          showroomDailyTotals = (TextView) findViewById(R.id.showroomDailyTotals);
          serviceDailyTotals = (TextView) findViewById(R.id.serviceDailyTotals);
          dailyTotals = (TextView) findViewById(R.id.dailyTotals);
          failCustomers = (TextView) findViewById(R.id.failCustomers);
          carsSoldViewTextView = (TextView) findViewById(R.id.carsSoldTextView);
          ServiceTextView = (TextView) findViewById(R.id.ServiceTextView);
          middleSales = findViewById(R.id.middleSales);
          middleService = findViewById(R.id.middleService);
          footer = findViewById(R.id.footer);
          scrollview = (ScrollView) findViewById(R.id.salesScroll);
          serviceScrollView = (ScrollView) findViewById(R.id.serviceScroll);
          startupPopUp = (ImageView) findViewById(R.id.startupPopUp);
          endGamePopUp = (ImageView) findViewById(R.id.endPopUp);
          adNotifB = (ImageView) findViewById(R.id.salesBallon);
          adNotifServiceB =(ImageView) findViewById(R.id.adNotifService);
          clouds = (ImageView) findViewById(R.id.clouds);
          nightTimeTint = (ImageView) findViewById(R.id.nightTimeTint);
    	  final Button parts = (Button) findViewById(R.id.parts);
    	  final Button cars = (Button) findViewById(R.id.cars);
    	  final Button employees = (Button) findViewById(R.id.employees);
    	  final Button advertise = (Button) findViewById(R.id.advertise);
    	  final Button license = (Button) findViewById(R.id.license);
    	  final Button dealership = (Button) findViewById(R.id.dealership);
    	  final Button award = (Button) findViewById(R.id.award);
    	  final Button news = (Button) findViewById(R.id.news);
    	  final Button turnButton = (Button) findViewById(R.id.turn);
    	  
    	  parts.setOnClickListener(new View.OnClickListener() {
   	        public void onClick(View view) {
   	        	Intent intent = new Intent(getBaseContext(), parts.class);
				startActivity(intent);   	  
   	        }});
    	  // A turn starts only once a showroom level above 0 has been loaded; at level 0 the
    	  // button does nothing.
    	  turnButton.setOnClickListener(new View.OnClickListener() {
  	        public void onClick(View view) {
  	        	if(globalValues.showroom>0)
  	        	{
  	        		gameLoop();
  	        	}
  	        }});
    	  cars.setOnClickListener(new View.OnClickListener() {
    	        public void onClick(View view) {
    	        	Intent intent = new Intent(getBaseContext(), cars.class);
    				startActivity(intent);   	  
    	        }});
    	  employees.setOnClickListener(new View.OnClickListener() {
     	        public void onClick(View view) {
     	        	Intent intent = new Intent(getBaseContext(), employee.class);
     				startActivity(intent);   	  
     	        }});
    	  advertise.setOnClickListener(new View.OnClickListener() {
     	        public void onClick(View view) {
     	        	Intent intent = new Intent(getBaseContext(), advertise.class);
     				startActivity(intent);   	  
     	        }});
    	  license.setOnClickListener(new View.OnClickListener() {
     	        public void onClick(View view) {
     	        	Intent intent = new Intent(getBaseContext(), license.class);
     				startActivity(intent);   	  
     	        }});
    	  dealership.setOnClickListener(new View.OnClickListener() {
     	        public void onClick(View view) {
     	        	Intent intent = new Intent(getBaseContext(), dealership.class);
     				startActivity(intent);   	  
     	        }});
    	  award.setOnClickListener(new View.OnClickListener() {
     	        public void onClick(View view) {
     	        	Intent intent = new Intent(getBaseContext(), awards.class);
     				startActivity(intent);   	  
     	        }});
    	  news.setOnClickListener(new View.OnClickListener() {
     	        public void onClick(View view) {
     	        	Intent intent = new Intent(getBaseContext(), news.class);
     				startActivity(intent);   	  
     	        }});
    	  
    	  
    	  // Tapping the tutorial image hides it only while turn is 0 to 9; at -1, or from turn 10
    	  // on, a visible image stays up.
    	  startupPopUp.setOnClickListener(new View.OnClickListener() {
  	        public void onClick(View view) {
  	          if(turn==0)
    	  		{
    	  			startupPopUp.setVisibility(ImageView.GONE);
    	  		}
  	          if(turn==1)
    	  		{
    	  			startupPopUp.setVisibility(ImageView.GONE);
    	  		}
  	          if(turn==2)
    	  		{
    	  			startupPopUp.setVisibility(ImageView.GONE);
    	  		}
  	          if(turn>=3 && turn<10)
  	          {
  	        	startupPopUp.setVisibility(ImageView.GONE);
  	          }
    	  	      
  	        }});
    	  // Opens the startup screen once endGame has reset the game and shown this image.
    	  endGamePopUp.setOnClickListener(new View.OnClickListener() {
    	        public void onClick(View view) {
    	        Intent startup = new Intent(getBaseContext(), startup.class);
    	  	    startActivity(startup);
    	        }});
    	  
    
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Item ids 0 to 4 are the cases handled in onOptionsItemSelected.
	menu.add(0,0,0, "Main Menu");
	menu.add(0,1,0, "Settings");
	menu.add(0,2,0, "Game Guide");
	menu.add(0,3,0, "Forums");
	menu.add(0,4,0, "Exit & Save");
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case 0:
		Intent startup = new Intent(getBaseContext(), startup.class);
	    startActivity(startup);
	    break;
    case 1:
    	Intent settings = new Intent(getBaseContext(), settings.class);
    	settings.putExtra("Activity","main");
	    startActivity(settings);
    	break;
    case 2:
    	Intent help = new Intent(getBaseContext(), gameGuide.class);
    	help.putExtra("Activity","main");
	    startActivity(help);
    	break;
    case 3:
    	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://forum.example/forums/?mingleforumaction=viewforum&f=8.0"));
    	startActivity(browserIntent);
    	break;
    case 4:
    	// Saves the counters and texts before killApp, so the current state of the day is on disk
    	// when the app exits.
    	saveInfo();
    	globalValues.killApp();
    	break;
    }
    // Returns false for every item, whether it was handled or not.
    return false;
}

@Override
protected void onResume() {
    super.onResume();
    // Fetched again on every resume because onStop finishes the activity. The editor made here is
    // the one every method in the class writes through.
    gameData = getSharedPreferences(PREFSDATA, MODE_PRIVATE);
    edit = gameData.edit();
    temp = this.getSharedPreferences(PREFSDATA, MODE_PRIVATE);
    // setBuildings and employee load showroom, lot, service, the loan and staff before costPerDay
    // indexes the tables with them and adds the loan payment. costPerDay then runs before getInfo,
    // whose setDailyCost subtracts dayCost.
    setBuildings();
    money();
    day();
    turn(); 
    employee();
    costPerDay();
    getInfo();
    adNotification();
    setWarningCar();
    // Each resume shows the night sky and its tint; calculateCustomers swaps in the weather sky
    // and hides the tint when the next turn starts.
    clouds.setImageResource(R.drawable.skynight);
	nightTimeTint.setVisibility(ImageView.VISIBLE);
}

@Override
protected void onPause() {
    super.onPause();
    // Commits the day's counters and log texts whenever the screen is left, so getInfo can bring
    // them back.
    saveInfo();
}

@Override
protected void onStop() {
	super.onStop();
	// Unbinds the screen's drawables and then ends the activity. The next visit builds a new
	// instance, and any field not kept in "gameData" starts again from its initial value.
	clearImageViews();
	finish();
}

private void clearImageViews()
{
	globalValues.unbindDrawables(findViewById(R.id.mainView));
}



final void money()
{
	 // The field's current value is only the fallback used when "money" has never been saved.
	 money = temp.getLong("money", money);
	 moneyText.setText(Long.toString(money));
}

final void setCarSaleMess()
{
	// Called after each popup choice: it refreshes both logs and the sold count, and setDailyCost
	// then recomputes the net with the new showroom total.
	carsSoldViewTextView.setText(carsSoldText);
	ServiceTextView.setText(serviceSoldText);
	carsSoldView.setText(Integer.toString(carsSold));
	setDailyCost();
	
}


private void getInfo()
{
	// Restores what saveInfo and the sale paths wrote, using each field's current value as the
	// fallback for a missing key.
	globalValues.adTurns = temp.getInt("adTurns", globalValues.adTurns);
	globalValues.loanTurns = temp.getInt("loanTurns", globalValues.loanTurns);
	globalValues.loanAmountPTurn = temp.getInt("loanAmountPTurn", globalValues.loanAmountPTurn);
	globalValues.loanType = temp.getInt("loanType",globalValues.loanType);
	globalValues.endGame = temp.getInt("endGame",globalValues.endGame);
	globalValues.showroom = temp.getInt("showroom", globalValues.showroom);
	globalValues.lot = temp.getInt("lot", globalValues.lot);
	globalValues.service = temp.getInt("service", globalValues.service);
	carsSold = temp.getInt("carsSold",carsSold);
	carsOnLot = temp.getInt("carsOnLot",carsOnLot);
	honesty = temp.getInt("honesty", honesty);
	globalValues.adLength = temp.getInt("adLength", globalValues.adLength);
	globalValues.advertiseBonus = temp.getInt("advertiseBonus", globalValues.advertiseBonus);
	globalValues.adLengthService = temp.getInt("adLengthService", globalValues.adLengthService);
	globalValues.advertiseBonusService = temp.getInt("advertiseBonusService", globalValues.advertiseBonusService);
	globalValues.adWait = temp.getInt("adWait", globalValues.adWait);
	globalValues.ad = temp.getInt("ad", globalValues.ad);
	fCustomers = temp.getInt("fCustomers", fCustomers);
	customers = temp.getInt("customers", customers);
	counter = temp.getInt("counter", counter);
	serviceCounter = temp.getInt("serviceCounter", serviceCounter);
	serviceCustomers = temp.getInt("serviceCustomers", serviceCustomers);
	actualServiceCustomers = temp.getInt("actualServiceCustomers",actualServiceCustomers);
	showroomDailyTotalsNumbers = temp.getLong("showroomDailyTotalsNumbers",showroomDailyTotalsNumbers);
	serviceDailyTotalsNumbers = temp.getLong("serviceDailyTotalsNumbers",serviceDailyTotalsNumbers);
	dailyTotalsNumbers = temp.getLong("dailyTotalsNumbers",dailyTotalsNumbers);
	salesTactics = temp.getLong("salesTactics",salesTactics);
	serviceTactics = temp.getLong("serviceTactics",serviceTactics);
	carsSoldText = temp.getString("carsSoldText",carsSoldText);
	serviceSoldText = temp.getString("serviceSoldText",serviceSoldText);
	failCustomers.setText(Integer.toString(fCustomers));
	pCustomers.setText(Integer.toString(counter));
	soundEnable = temp.getInt("soundEnable",soundEnable);
	salesScroll = temp.getInt("salesScroll",salesScroll);
	serviceScroll = temp.getInt("serviceScroll",serviceScroll);
	speed = temp.getLong("speed",speed);
	//gameSpeed from Settings
	if(speed==0){gameSpeed=1000;}
	else if(speed==1){gameSpeed=500;}
	else if(speed==2){gameSpeed=10;}
	salesFrequency = temp.getLong("salesFrequency",salesFrequency); 
	pCustomers.setText(Integer.toString(customers));
	serviceCustomersView.setText(Integer.toString(actualServiceCustomers));
	carsSoldView.setText(Integer.toString(carsSold));
	setDailyCost();
	carsSoldViewTextView.setText(carsSoldText);
	ServiceTextView.setText(serviceSoldText);

}

private void saveInfo()
{
	// money, day, turn and carsOnLot are not written here; the methods that change them commit
	// them at once.
	edit.putInt("adTurns", globalValues.adTurns);
	edit.putInt("loanTurns", globalValues.loanTurns);
	edit.putInt("loanAmountPTurn", globalValues.loanAmountPTurn);
	edit.putInt("loanType", globalValues.loanType);
	edit.putInt("endGame", globalValues.endGame);
	edit.putInt("customers", customers);
	edit.putInt("serviceCustomers", serviceCustomers);
	edit.putInt("actualServiceCustomers",actualServiceCustomers);
	edit.putInt("carsSold",carsSold);
	edit.putInt("honesty", honesty);
	edit.putInt("adLength", globalValues.adLength);
	edit.putInt("advertiseBonus", globalValues.advertiseBonus);
	edit.putInt("adLengthService", globalValues.adLengthService);
	edit.putInt("advertiseBonusService", globalValues.advertiseBonusService);
	edit.putInt("adWait", globalValues.adWait);
	edit.putInt("ad", globalValues.ad);
	edit.putLong("showroomDailyTotalsNumbers",showroomDailyTotalsNumbers);
	edit.putLong("serviceDailyTotalsNumbers",serviceDailyTotalsNumbers);
	edit.putLong("dailyTotalsNumbers",dailyTotalsNumbers);
	edit.putString("carsSoldText",carsSoldText);
	edit.putString("serviceSoldText",serviceSoldText);
	edit.putInt("fCustomers", fCustomers);
	edit.putInt("showroom", globalValues.showroom);
	edit.putInt("lot", globalValues.lot);
	edit.putInt("service", globalValues.service);
	// commit writes synchronously and returns when the file is written, which matters because the
	// exit menu item calls killApp right after saveInfo.
	edit.commit();
	
}

final void displayAdsCheck()
{
	// Counts calls and shows an ad on the call after adTurns reaches adTurnsWait, then starts
	// over. With adTurnsWait 3, three calls leave adTurns at 1, 2 and 3, and the fourth shows the
	// ad and resets adTurns to 0.
	if(globalValues.adTurns>=globalValues.adTurnsWait)
	{	
		globalValues.adTurns=0;
		AdBuddiz.showAd(this); // this = current Activity
	}else{
		globalValues.adTurns++;
	}
}



private void setWarningCar()
{
	 // Honesty from -29 to 29 shows the yellow car, 30 and above the green one, and -30 and below
	 // the red one.
	 if(honesty>-30 && honesty<30)
	    {
		warningCar.setImageResource(R.drawable.warning_car_yellow);
	    }else if(honesty>=30)
		{
		warningCar.setImageResource(R.drawable.warning_car_green);
		}else if(honesty<=-30)
	    {
		warningCar.setImageResource(R.drawable.warning_car_red);
	    }
}

private void setBuildings()
{
	  globalValues.showroom = temp.getInt("showroom", globalValues.showroom);
	    // Levels 1 to 6 each have their own image, and any other value, 0 included, falls to the
	    // seventh; the service building below follows the same rule.
	    if(globalValues.showroom == 1){
	    	mainShowroomPic.setImageResource(R.drawable.sales1);
	    }else if(globalValues.showroom ==2){
	    	mainShowroomPic.setImageResource(R.drawable.sales2);
	    }else if(globalValues.showroom ==3){
	    	mainShowroomPic.setImageResource(R.drawable.sales3);
	    }else if(globalValues.showroom ==4){
	    	mainShowroomPic.setImageResource(R.drawable.sales4);
	    }else if(globalValues.showroom==5){
	    	mainShowroomPic.setImageResource(R.drawable.sales5);
	    }else if(globalValues.showroom==6){
	    	mainShowroomPic.setImageResource(R.drawable.sales6);
	    }else{
	    	mainShowroomPic.setImageResource(R.drawable.sales7);
	    }
	    globalValues.lot = temp.getInt("lot", globalValues.lot);
	    globalValues.loanTurns = temp.getInt("loanTurns", globalValues.loanTurns);
	    globalValues.loanAmountPTurn = temp.getInt("loanAmountPTurn", globalValues.loanAmountPTurn);
	    globalValues.service = temp.getInt("service", globalValues.service);
	    if(globalValues.service == 1){
	    	mainServicePic.setImageResource(R.drawable.service1);
	    }else if(globalValues.service ==2){
	    	mainServicePic.setImageResource(R.drawable.service2);
	    }else if(globalValues.service ==3){
	    	mainServicePic.setImageResource(R.drawable.service3);
	    }else if(globalValues.service ==4){
	    	mainServicePic.setImageResource(R.drawable.service4);
	    }else if(globalValues.service==5){
	    	mainServicePic.setImageResource(R.drawable.service5);
	    }else if(globalValues.service==6){
	    	mainServicePic.setImageResource(R.drawable.service6);
	    }else{
	    	mainServicePic.setImageResource(R.drawable.service7);
	    }
}

private void day()
{
	// Maps 1 to 7 onto Sunday through Saturday; any other stored value shows Saturday.
	day = temp.getInt("day", day);
	 if(day == 1)
	    {
		 globalValues.dayOfWeek = "Sunday";
		 // Whenever day() runs while day is 1, the three weekday flags are cleared and committed.
		 edit.putBoolean("monday", false);
		 edit.putBoolean("tuesday", false);
		 edit.putBoolean("wednesday", false);
		 edit.commit();
	    }else if(day ==2)
	    {
	    	globalValues.dayOfWeek = "Monday";
	    }else if(day ==3){
	    	globalValues.dayOfWeek = "Tuesday";
	    }else if(day ==4){
	    	globalValues.dayOfWeek = "Wednesday";
	    }else if(day==5){
	    	globalValues.dayOfWeek = "Thursday";
	    }else if(day==6){
	    	globalValues.dayOfWeek = "Friday";
	    }else{
	    	globalValues.dayOfWeek = "Saturday";
	    }
	 dayText.setText(" " + globalValues.dayOfWeek);
}

private void turn()
{
	// A saved -1 means no game has been started yet, and intro sets one up.
	turn = temp.getInt("turn", turn);
	 turnsText.setText(Integer.toString(turn));
	 if(turn==-1)
	 {
		intro();  
	 }
	 
}

final void intro()
{	 
   // First run: moves turn to 0 and sets the default speed and sales mode. It grants the licence
   // of brandNames row 1, puts salesEmployees row 1 in the first sales slot, fills both manager
   // posts with row 1, zeroes honesty and gives the starting money, all in one commit.
   if(turn==-1)
	{
	   turn++;
	   edit.putLong("speed", 1);
	   edit.putLong("salesFrequency", 1);
	   edit.putInt("turn", turn);
	   edit.putBoolean(globalValues.brandNames[1][0], true);
	   edit.putInt("licenseAmount", 1);
	   edit.putInt("dealer", 1);
	   edit.putInt("sales1", 1);
	   edit.putInt("salesM", 1);
	   edit.putInt("serviceM", 1);
	   edit.putInt("honesty", 0);
	   money=globalValues.startingMoney;
	   edit.putLong("money", money);
	   edit.commit();
	   // turn() reads back the committed 0, so it shows that turn and does not call intro again.
	   turn();
	   money();
	   startupPopUp.setImageResource(R.drawable.startuppopup);
	   startupPopUp.setVisibility(ImageView.VISIBLE);
	}
   // These checks test the turn at call time. A call at turn 1, 2 or 3 shows that turn's tutorial
   // image and a call at turn 4 hides it; a first-run call has already moved turn to 0 and matches
   // none of them.
   if(turn==1)
	{
	   startupPopUp.setImageResource(R.drawable.startuppopup2);
	   startupPopUp.setVisibility(ImageView.VISIBLE);
	}
   
   if(turn==2)
	{
	   startupPopUp.setImageResource(R.drawable.startuppopup3);
	   startupPopUp.setVisibility(ImageView.VISIBLE);
	}
   
   if(turn==3)
	{
	   startupPopUp.setImageResource(R.drawable.startuppopup4);
	   startupPopUp.setVisibility(ImageView.VISIBLE);
	}
   if(turn==4)
   {
	   startupPopUp.setVisibility(ImageView.GONE);
   }
	 	   	   
}

private void costPerDay()
{
	// Sums the day's upkeep from the building tables indexed by the current levels, plus wages and
	// the loan payment. For example, showroom 200, lot 100, service 150, one salesman at 80 and a
	// loan of 50 a turn give dayCost 580. The wage columns are strings, so a non-numeric entry
	// makes Long.parseLong throw NumberFormatException.
	dayCost=0;
	dayCost=dayCost+globalValues.showroomStats[globalValues.showroom][2]+globalValues.lotStats[globalValues.lot][1]+globalValues.serviceStats[globalValues.service][2];
	if(globalValues.serviceM>0)
	{dayCost=dayCost+Long.parseLong(globalValues.serviceManager[globalValues.serviceM][3]);}
	if(globalValues.salesM>0)
	{dayCost=dayCost+Long.parseLong(globalValues.salesManager[globalValues.salesM][3]);}
	// Only the ten sales slots are checked, and an empty slot (0) adds nothing.
	for(int z=0;z<10;z++)
	{
		if(globalValues.sales[z]>0)
		{dayCost=dayCost+Long.parseLong(globalValues.salesEmployees[globalValues.sales[z]][3]);}
	}
	// The payment is charged while loanTurns is above 0, and gameLoop lowers loanTurns only after
	// charging. A loan with 3 turns left is therefore paid 3 more times.
	if(globalValues.loanTurns>0)
	{
		dayCost=dayCost+globalValues.loanAmountPTurn;
		System.out.println("globalValues.loanAmountPTurn " + globalValues.loanAmountPTurn);
	}
	costText.setText(Long.toString(dayCost));
}

final void endGame()
{
	// Each call with money below 0 counts endGame down, and any call with money at 0 or more puts
	// it back to 5. From 5, the first two losing calls show nothing, the third and fourth add the
	// two warnings, and the fifth in a row reaches 0 and ends the game.
	if(money<0){globalValues.endGame--;}else{globalValues.endGame=5;}
	if(globalValues.endGame==3)
		{}else{if(globalValues.endGame==2)
		{eventsDescriptionText+="You have 2 turns to get your Dealership in the GREEN\nor the Bank will foreclose on your Dealership!\n";
			eventsData();
		}else{if(globalValues.endGame==1)
		{eventsDescriptionText+="You have 1 turn to get your Dealership in the GREEN\nor the Bank will foreclose on your Dealership!\n";
			eventsData();
		}else{if(globalValues.endGame<=0)
				{serviceCounter=serviceCustomers;
				globalValues.newGameReset();
				endGamePopUp.setVisibility(ImageView.VISIBLE);
				}
			}
		}
	}
}

final void setDailyCost()
{
	showroomDailyTotals.setText("$" + Long.toString(showroomDailyTotalsNumbers));
	serviceDailyTotals.setText("$" + Long.toString(serviceDailyTotalsNumbers));
	// Net for the day. For example, 1200 from the showroom and 300 from service with dayCost 580
	// give 920 in green; at exactly 0 the colour is left as it was.
	dailyTotalsNumbers = (showroomDailyTotalsNumbers + serviceDailyTotalsNumbers) - dayCost ;
	if(dailyTotalsNumbers>0)
	{
		dailyTotals.setTextColor(Color.GREEN);
	}else{
		if(dailyTotalsNumbers<0)
		{
			dailyTotals.setTextColor(Color.RED); 
		}
	}
	dailyTotals.setText(Long.toString(dailyTotalsNumbers));	
		
}

final void adNotification()
{
	
	// The showroom balloon shows only while adLength is above 0, with one image per bonus level
	// from 1 to 3. Otherwise the bonus is reset to 0 and committed, so calculateCustomers stops
	// adding ad customers.
	if(globalValues.advertiseBonus==1 && globalValues.adLength>0)
		{adNotifB.setImageResource(R.drawable.rooftopballoons_low);adNotifB.setVisibility(ImageView.VISIBLE);}
	else if(globalValues.advertiseBonus==2 && globalValues.adLength>0)
		{adNotifB.setImageResource(R.drawable.rooftopballoons_med);adNotifB.setVisibility(ImageView.VISIBLE);}
	else if(globalValues.advertiseBonus==3 && globalValues.adLength>0)
		{adNotifB.setImageResource(R.drawable.rooftopballoons);adNotifB.setVisibility(ImageView.VISIBLE);}
	else 
		{adNotifB.setVisibility(ImageView.INVISIBLE); edit.putInt("advertiseBonus", 0); globalValues.advertiseBonus=0; edit.commit();}

	// The service ad works the same way with bonus levels 3 and 4. Once it lapses,
	// determineServiceJob also stops using the high job rolls.
	if(globalValues.advertiseBonusService==3 && globalValues.adLengthService>0)
	   {adNotifServiceB.setImageResource(R.drawable.service_maint);adNotifServiceB.setVisibility(ImageView.VISIBLE);}
	else if(globalValues.advertiseBonusService==4 && globalValues.adLengthService>0)
	   {adNotifServiceB.setImageResource(R.drawable.service_brakes);adNotifServiceB.setVisibility(ImageView.VISIBLE);}
	else
	   {adNotifServiceB.setVisibility(ImageView.INVISIBLE); edit.putInt("advertiseBonusService", 0); globalValues.advertiseBonusService=0; edit.commit();}
}

final void awards()
{
	// Each call adds today's carsSold and customers to the all-time counts and saves them, so it
	// has to run once per turn or the day is counted twice.
	allTimeCarsSold = temp.getLong("allTimeCarsSold", allTimeCarsSold);
	allTimeCustomers = temp.getLong("allTimeCustomers", allTimeCustomers);
	allTimeCarsSold = allTimeCarsSold + carsSold;
	allTimeCustomers = allTimeCustomers + customers;
	boolean tempAward = false;
	
	// awardText rows hold a preference key in column 0, the message in column 1, the threshold in
	// column 2 and the cash reward in column 3. Each award pays once: a win stores its key as
	// true, and a stored true skips it on later calls. Rows 1 to 5 test today's cars sold.
	for(int x=1;x<=5;x++)
	{
		tempAward=false;
		tempAward = temp.getBoolean(globalValues.awardText[x][0], tempAward);	
		if(carsSold>=Long.parseLong(globalValues.awardText[x][2]) && tempAward==false)
	    { edit.putBoolean(globalValues.awardText[x][0], true); money = money + Long.parseLong(globalValues.awardText[x][3]);
	    awardsDescriptionText+=globalValues.awardText[x][1] + "\n+$" + Long.parseLong(globalValues.awardText[x][3])+"\n";	
	    // Set to 1 the same way gameLoop does when it reports having no salesmen.
	    rEventCost=1;
	    }
	}

	// The groups that follow test all-time cars sold (rows 6 to 10), today's net (11 to 15), money
	// (16 to 20), today's customers (21 to 24), all-time customers (25 to 30) and the turn number
	// (31 to 35).
	for(int x=6;x<=10;x++)
	{
		tempAward=false;
		tempAward = temp.getBoolean(globalValues.awardText[x][0], tempAward);	
		if(allTimeCarsSold>=Long.parseLong(globalValues.awardText[x][2]) && tempAward==false)
	    { edit.putBoolean(globalValues.awardText[x][0], true); money = money + Long.parseLong(globalValues.awardText[x][3]);
	    awardsDescriptionText+=globalValues.awardText[x][1] + "\n+$" + Long.parseLong(globalValues.awardText[x][3])+"\n";	
	    rEventCost=1;
	    }
	}
	
	for(int x=11;x<=15;x++)
	{
		tempAward=false;
		tempAward = temp.getBoolean(globalValues.awardText[x][0], tempAward);	
		if(dailyTotalsNumbers>=Long.parseLong(globalValues.awardText[x][2]) && tempAward==false)
	    { edit.putBoolean(globalValues.awardText[x][0], true); money = money + Long.parseLong(globalValues.awardText[x][3]);
	    awardsDescriptionText+=globalValues.awardText[x][1] + "\n+$" + Long.parseLong(globalValues.awardText[x][3])+"\n";	
	    rEventCost=1;
	    }
	}
	
	for(int x=16;x<=20;x++)
	{
		tempAward=false;
		tempAward = temp.getBoolean(globalValues.awardText[x][0], tempAward);	
		// money here already includes rewards paid by the earlier groups in this call, so one
		// award can lift money over a money threshold.
		if(money>=Long.parseLong(globalValues.awardText[x][2]) && tempAward==false)
	    { edit.putBoolean(globalValues.awardText[x][0], true); money = money + Long.parseLong(globalValues.awardText[x][3]);
	    awardsDescriptionText+=globalValues.awardText[x][1] + "\n+$" + Long.parseLong(globalValues.awardText[x][3])+"\n";	
	    rEventCost=1;
	    }
	}
	
	for(int x=21;x<=24;x++)
	{
		tempAward=false;
		tempAward = temp.getBoolean(globalValues.awardText[x][0], tempAward);	
		if(customers>=Long.parseLong(globalValues.awardText[x][2]) && tempAward==false)
	    { edit.putBoolean(globalValues.awardText[x][0], true); money = money + Long.parseLong(globalValues.awardText[x][3]);
	    awardsDescriptionText+=globalValues.awardText[x][1] + "\n+$" + Long.parseLong(globalValues.awardText[x][3])+"\n";	
	    rEventCost=1;
	    }
	}

	for(int x=25;x<=30;x++)
	{
		tempAward=false;
		tempAward = temp.getBoolean(globalValues.awardText[x][0], tempAward);	
		if(allTimeCustomers>=Long.parseLong(globalValues.awardText[x][2]) && tempAward==false)
	    { edit.putBoolean(globalValues.awardText[x][0], true); money = money + Long.parseLong(globalValues.awardText[x][3]);
	    awardsDescriptionText+=globalValues.awardText[x][1] + "\n+$" + Long.parseLong(globalValues.awardText[x][3])+"\n";	
	    rEventCost=1;
	    }
	}

	for(int x=31;x<=35;x++)
	{
		tempAward=false;
		tempAward = temp.getBoolean(globalValues.awardText[x][0], tempAward);	
		if(turn>=Long.parseLong(globalValues.awardText[x][2]) && tempAward==false)
	    { edit.putBoolean(globalValues.awardText[x][0], true); money = money + Long.parseLong(globalValues.awardText[x][3]);
	    awardsDescriptionText+=globalValues.awardText[x][1] + "\n+$" + Long.parseLong(globalValues.awardText[x][3])+"\n";	
	    rEventCost=1;
	    }
	}
	
	// Rows 41 to 43 pay when honesty rises to their threshold, and rows 44 to 46 when it falls to
	// theirs.
	for(int x=41;x<=43;x++)
	{
		tempAward=false;
		tempAward = temp.getBoolean(globalValues.awardText[x][0], tempAward);	
		if(honesty >= Long.parseLong(globalValues.awardText[x][2]) && tempAward==false)
	    { edit.putBoolean(globalValues.awardText[x][0], true); money = money + Long.parseLong(globalValues.awardText[x][3]);
	    awardsDescriptionText+=globalValues.awardText[x][1] + "\n+$" + Long.parseLong(globalValues.awardText[x][3])+"\n";	
	    rEventCost=1;
	    }
	}
	
	for(int x=44;x<=46;x++)
	{
		tempAward=false;
		tempAward = temp.getBoolean(globalValues.awardText[x][0], tempAward);	
		if(honesty <= Long.parseLong(globalValues.awardText[x][2]) && tempAward==false)
	    { edit.putBoolean(globalValues.awardText[x][0], true); money = money + Long.parseLong(globalValues.awardText[x][3]);
	    awardsDescriptionText+=globalValues.awardText[x][1] + "\n+$" + Long.parseLong(globalValues.awardText[x][3])+"\n";	
	    rEventCost=1;
	    }
	}
	
	// One commit saves the award flags, the all-time counts and the new money together.
	edit.putLong("allTimeCustomers", allTimeCustomers);
	edit.putLong("allTimeCarsSold", allTimeCarsSold);
	edit.putLong("money", money);
	edit.commit();
}

final void setNight()
{
	//Set night time background
	clouds.setImageResource(R.drawable.skynight);
	nightTimeTint.setVisibility(ImageView.VISIBLE);
}

final void scrollDownSales()
{
	// Scrolls the showroom log down to the bottom of its text view so the newest entry shows;
	// scrollDownService does the same for the service log.
	scrollview.smoothScrollTo(0, carsSoldViewTextView.getBottom());
}

final void scrollDownService()
{
	serviceScrollView.smoothScrollTo(0, ServiceTextView.getBottom());
}

/************************************
Employee 
************************************/

private void employee()
{
	// The sales slots 0 to 9 are stored under the keys "sales1" to "sales10". A slot of 0 is
	// empty, and any other value is a row in salesEmployees.
	globalValues.showroom = temp.getInt("showroom", globalValues.showroom);
	globalValues.serviceM = temp.getInt("serviceM", globalValues.serviceM);
	globalValues.salesM = temp.getInt("salesM", globalValues.salesM);
	globalValues.sales[0] = temp.getInt("sales1", globalValues.sales[0]);
	globalValues.sales[1] = temp.getInt("sales2", globalValues.sales[1]);
	globalValues.sales[2] = temp.getInt("sales3", globalValues.sales[2]);
	globalValues.sales[3] = temp.getInt("sales4", globalValues.sales[3]);
	globalValues.sales[4] = temp.getInt("sales5", globalValues.sales[4]);
	globalValues.sales[5] = temp.getInt("sales6", globalValues.sales[5]);
	globalValues.sales[6] = temp.getInt("sales7", globalValues.sales[6]);
	globalValues.sales[7] = temp.getInt("sales8", globalValues.sales[7]);
	globalValues.sales[8] = temp.getInt("sales9", globalValues.sales[8]);
	globalValues.sales[9] = temp.getInt("sales10", globalValues.sales[9]);
	
}

final void employeeQuit()
{
	// Two rolls: first a 1 to 100 roll against the empQuit percentage, then a pick among twelve
	// posts, the ten sales slots and the two managers. An empty post means nobody leaves. With
	// empQuit 12, three salesmen and no managers, a salesman quits on 12% of calls times 3/12,
	// which is 3%.
	empQuitRoll = randomNum.nextInt(100) + 1;
	if(empQuitRoll<=globalValues.empQuit)
    	{
			empQuitRoll = randomNum.nextInt(12);
			if (empQuitRoll==0 && globalValues.sales[0]>0)
			{
				// empQuitCheck records that someone left. The slot is cleared in memory and
				// committed, so costPerDay and the next turn stop counting that salesman.
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[0]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales1", 0); edit.commit(); globalValues.sales[0]=0;
			}
			if (empQuitRoll==1 && globalValues.sales[1]>0)
			{
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[1]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales2", 0); edit.commit(); globalValues.sales[1]=0;
			}
			if (empQuitRoll==2 && globalValues.sales[2]>0)
			{
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[2]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales3", 0); edit.commit(); globalValues.sales[2]=0;
			}
			if (empQuitRoll==3 && globalValues.sales[3]>0)
			{
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[3]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales4", 0); edit.commit(); globalValues.sales[3]=0;
			}
			if (empQuitRoll==4 && globalValues.sales[4]>0)
			{
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[4]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales5", 0); edit.commit(); globalValues.sales[4]=0;
			}
			if (empQuitRoll==5 && globalValues.sales[5]>0)
			{
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[5]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales6", 0); edit.commit(); globalValues.sales[5]=0;
			}
			if (empQuitRoll==6 && globalValues.sales[6]>0)
			{
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[6]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales7", 0); edit.commit(); globalValues.sales[6]=0;
			}
			if (empQuitRoll==7 && globalValues.sales[7]>0)
			{
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[7]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales8", 0); edit.commit(); globalValues.sales[7]=0;
			}
			if (empQuitRoll==8 && globalValues.sales[8]>0)
			{
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[8]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales9", 0); edit.commit(); globalValues.sales[8]=0;
			}
			if (empQuitRoll==9 && globalValues.sales[9]>0)
			{
				empQuitCheck=true;
	    		eventsDescriptionText+= globalValues.salesEmployees[globalValues.sales[9]][0] + " QUIT!"+"\n";
	    		edit.putInt("sales10", 0); edit.commit(); globalValues.sales[9]=0;
			}
			if (empQuitRoll==10 && globalValues.salesM>0)
			{		
				empQuitCheck=true;
				eventsDescriptionText+= globalValues.salesManager[globalValues.salesM][0] + " the Sales Manager, QUIT!"+"\n";
	    		edit.putInt("salesM", 0); edit.commit(); globalValues.salesM=0;
			}
			if (empQuitRoll==11 && globalValues.serviceM>0)
			{
				empQuitCheck=true;
    			eventsDescriptionText+= globalValues.serviceManager[globalValues.serviceM][0] + " the Service Manager, QUIT!"+"\n";
    			edit.putInt("serviceM", 0); edit.commit(); globalValues.serviceM=0;
			}
    	}
}
/************************************
Random Events
************************************/
final void randomEvents()
{
	// Only rolls 1 to 25 can pick an event, so at most 25% of calls bring one. rEventsData rows
	// whose text is 5 characters or shorter are passed over.
	rEventRoll = randomNum.nextInt(100)+1;
	if(rEventRoll<26)
	 {if (globalValues.rEventsData[rEventRoll][0].length() > 5)
	 {	rEventCost = Integer.parseInt((globalValues.rEventsData[rEventRoll][1]));
        rEventHonesty = Integer.parseInt((globalValues.rEventsData[rEventRoll][2]));
	    eventsDescriptionText+=(globalValues.rEventsData[rEventRoll][0])+"\n$"+rEventCost+" Honesty: "+rEventHonesty+"\n";
	    money = money + rEventCost;
	    honesty= honesty + rEventHonesty;
	    edit.putLong("money", money); 
	    edit.putInt("honesty", honesty);
	    edit.commit();
	    money();
	    }
	 }
}
/************************************
Showroom
*************************************/
private void showroomSayings()
{
	   // nextInt(length) returns 0 to length-1, so each line is equally likely; the other saying
	   // helpers work the same way.
	   saying = showroomSales[randomNum.nextInt(showroomSales.length)];
}
private void showroomSayingsNoSale()
{
	   saying = showroomNoSale[randomNum.nextInt(showroomNoSale.length)];
}
private void notOnLotSayings()
{
	saying = notOnLotSaying[randomNum.nextInt(notOnLotSaying.length)];
}
/************************************
Service
*************************************/
private void serviceSayings()
{
	   serviceSaying = serviceSales[randomNum.nextInt(serviceSales.length)];
}
private void serviceSayingsMidRipOff()
{
	serviceSaying = serviceMildRipOff[randomNum.nextInt(serviceMildRipOff.length)];
}
private void serviceSayingsBigRipOff()
{
	serviceSaying = serviceSaleBigRipOff[randomNum.nextInt(serviceSaleBigRipOff.length)];
}

/************************************
Popup - Dialogs
************************************/
final void eventsData()
{
		
	// runOnUiThread lets a caller on any thread ask for the dialog, and a finishing activity gets
	// none.
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
	    	if (!isFinishing()) {
	    			
	    	final Dialog eventsDialog = new Dialog(main.this,
					R.style.DialogNoTitle);
	    	eventsDialog.setContentView(R.layout.eventsdata);
	    	eventsDialog.setCancelable(true);
    	TextView awardsDescription = (TextView) eventsDialog
    			.findViewById(R.id.awardsDescription);
    	TextView eventsDescription = (TextView) eventsDialog
    			.findViewById(R.id.eventsDescription);
    	   
	    	if (awardsDescriptionText != "") {
		    awardsDescription.setVisibility(View.VISIBLE);
	    	} else {
		    awardsDescription.setVisibility(View.GONE);
    		}
    	if (eventsDescriptionText != "") {
		    eventsDescription.setVisibility(View.VISIBLE);
    	} else {
	    	eventsDescription.setVisibility(View.GONE);
	    	}
    	 awardsDescription.setText(awardsDescriptionText);
		 eventsDescription.setText(eventsDescriptionText);
    		
		// A tap on either text closes the dialog, and setCancelable(true) lets the back key close
		// it as well.
		awardsDescription.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				eventsDialog.cancel();
			}
		});

		eventsDescription.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				eventsDialog.cancel();
			}
		});

		eventsDialog.show();
	    	}
	        }});
}



/**
 * Builds the haggling popup for the car named in carOwnedName, using the dealerPrice and
 * retailPrice set by determineProfit. saleProfit is the markup over dealer price that the customer
 * already accepts.
 */
final void interactiveSales(final double saleProfit)
{

	   runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	if (!isFinishing()) {
	        // Money and the model's stock are reread from "gameData" first, so the popup starts
	        // from the committed values.
	        money = temp.getLong("money", money);
	        carOwned = temp.getInt(carOwnedName, carOwned);
	    	final Dialog dialog = new Dialog(main.this, R.style.DialogNoTitle);
	    	dialog.setContentView(R.layout.sale_popup);
    	TextView salesPopupDescription1 = (TextView) dialog.findViewById(R.id.salesPopupDescription1);
    	TextView salesPopupDescription2 = (TextView) dialog.findViewById(R.id.salesPopupDescription2);
    	TextView sellDescription1 = (TextView) dialog.findViewById(R.id.sellDescription1);
    	TextView sellDescription2 = (TextView) dialog.findViewById(R.id.sellDescription2);
    	TextView sellDescription3 = (TextView) dialog.findViewById(R.id.sellDescription3);
    	TextView sellDescription4 = (TextView) dialog.findViewById(R.id.sellDescription4);
    	    	
    	salesPopupDescription1.setText(("" + globalValues.salesEmployees[salesID][0] + " has haggled with the customer\n and this is your last chance to sell the car.\n What will your offer be?"));
    	salesPopupDescription2.setText(""+carOwnedName+" Dealer: $"+((long) dealerPrice)+" Retail: $"+((long) retailPrice));
    	// Four prices: the asked price, then offers at 1.2, 1.35 and 1.5 times the markup. With
    	// dealerPrice 20000 and saleProfit 2000 they come to 22000, 22400, 22700 and 23000.
    	sellDescription1.setText("   Customer wants the car for "+((long) (dealerPrice + saleProfit)));
    	sellDescription2.setText("   Offer "+ ((long) (dealerPrice + (saleProfit*1.2)))   + " for the car");
    	sellDescription3.setText("   Offer "+ ((long) (dealerPrice + (saleProfit*1.35)))  + " for the car");
    	sellDescription4.setText("   Offer "+ ((long) (dealerPrice + (saleProfit*1.5)))   + " for the car");
    	
    	final Button sell = (Button) dialog.findViewById(R.id.sellButton1);
    	final Button offer1 = (Button) dialog.findViewById(R.id.sellButton2);
    	final Button offer2 = (Button) dialog.findViewById(R.id.sellButton3);
    	final Button offer3 = (Button) dialog.findViewById(R.id.sellButton4);
    	final Button dontSell = (Button) dialog.findViewById(R.id.dontSell);
    
    	sell.setOnClickListener(new View.OnClickListener() {
    	   public void onClick(View view) {
		    // Auto Sell at Price
    		if(NotOnLotCheck)
    		{
    		// A car not in stock is bought at dealer price and added to stock first, so after the
    		// sale both stock counts are back where they were.
    		money = money - (long) dealerPrice;
			carOwned = carOwned + 1;
			carsOnLot = carsOnLot + 1;
    		}
			money = money + (long) (dealerPrice + saleProfit);
			// Only the markup goes into the showroom total, while money gets the whole sale price.
			showroomDailyTotalsNumbers = showroomDailyTotalsNumbers + (long) saleProfit;
			edit.putLong("money", money);
			carOwned = carOwned -1;
			carsOnLot = carsOnLot - 1;
			edit.putInt("carsOnLot", carsOnLot);
			edit.putInt(carOwnedName, carOwned);
			edit.commit();
			carsSold++;
			showroomSayings();
			carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nSold "+carOwnedName+" : $"+((long) (dealerPrice + saleProfit))+"\n"+ saying +"\n\n");
			setCarSaleMess();
			money();
			// Each choice ends by sending one message to handler, which carries the showroom's day
			// on to the next step.
			handler.sendMessage(handler.obtainMessage());
            dialog.cancel();
    	   }
    	 });

    	offer1.setOnClickListener(new View.OnClickListener() {
    		   public void onClick(View view) {
    	    	    // nextInt(10)+1 gives 1 to 10, and rolls of 4 to 10 accept.
    	    	    customerAccept = randomNum.nextInt(10) + 1;
    	    	    if(customerAccept>3) //70% chance of accepting offer
    	    	    {
    		    		if(NotOnLotCheck)
    		    		{
    		    		money = money - (long) dealerPrice;
    					carOwned = carOwned + 1;
    					carsOnLot = carsOnLot + 1;
    		    		}
    		    		money = money + (long) (dealerPrice + (saleProfit*1.2));
    		    		showroomDailyTotalsNumbers = showroomDailyTotalsNumbers + (long) (saleProfit*1.2);
    					edit.putLong("money", money);
    					carOwned = carOwned -1;
    					carsOnLot = carsOnLot - 1;
    					edit.putInt("carsOnLot", carsOnLot);
    					edit.putInt(carOwnedName, carOwned);
    					edit.commit();
    					carsSold++;
    					showroomSayings();
    					carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nSold "+carOwnedName+" : $"+((long) (dealerPrice + (saleProfit*1.2)))+"\n"+ saying +"\n\n");
    	    	    }else{
    					// A refused offer loses the customer: nothing is sold and the log records
    					// a failed sale.
    					showroomSayingsNoSale();
    					carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nFailed to sell a "+carOwnedName+"\n"+ saying +"\n\n");
    	    	    }
    	    	    setCarSaleMess();
    	    		money();
    	    		handler.sendMessage(handler.obtainMessage());
    	            dialog.cancel();
    	    	}
    		 });
    	
    	offer2.setOnClickListener(new View.OnClickListener() {
 		   public void onClick(View view) {
 	    	    customerAccept = randomNum.nextInt(10) + 1;
 	    	    if(customerAccept>5) //50% chance of accepting offer
 	    	    {
	    		    		if(NotOnLotCheck)
	    		    		{
	    		    		money = money - (long) dealerPrice;
	    					carOwned = carOwned + 1;
	    					carsOnLot = carsOnLot + 1;
	    		    		}
	    		    		money = money + (long) (dealerPrice + (saleProfit*1.35));
	    		    		showroomDailyTotalsNumbers = showroomDailyTotalsNumbers + (long) (saleProfit*1.35);
	    					edit.putLong("money", money);
	    					carOwned = carOwned -1;
	    					carsOnLot = carsOnLot - 1;
	    					edit.putInt("carsOnLot", carsOnLot);
	    					edit.putInt(carOwnedName, carOwned);
	    					edit.commit();
	    					carsSold++;
	    					showroomSayings();
	    					carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nSold "+carOwnedName+" : $"+((long) (dealerPrice + (saleProfit*1.35)))+"\n"+ saying +"\n\n");
 	    	    }else{
 					showroomSayingsNoSale();
 					carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nFailed to sell a "+carOwnedName+"\n"+ saying +"\n\n");
 	    	    }
 	    	    setCarSaleMess();
 	    		money();
 	    		handler.sendMessage(handler.obtainMessage());
 	            dialog.cancel();
 	    	}
 		 });
    	offer3.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View view) {
	    	    // This choice rereads the model's stock before rolling, while the other choices
	    	    // use the value read when the popup opened.
	    	    carOwned = temp.getInt(carOwnedName, carOwned);
		    customerAccept = randomNum.nextInt(10) + 1;
	    	    if(customerAccept>7) //30% chance of accepting offer
	    	    {
    		    		if(NotOnLotCheck)
    		    		{
    		    		money = money - (long) dealerPrice;
    					carOwned = carOwned + 1;
    					carsOnLot = carsOnLot + 1;
    		    		}
    		    		money = money + (long) (dealerPrice + (saleProfit*1.5));
    		    		showroomDailyTotalsNumbers = showroomDailyTotalsNumbers + (long) (saleProfit*1.5);
    					edit.putLong("money", money);
    					carOwned = carOwned -1;
    					carsOnLot = carsOnLot - 1;
    					edit.putInt("carsOnLot", carsOnLot);
    					edit.putInt(carOwnedName, carOwned);
    					edit.commit();
    					carsSold++;
    					showroomSayings();
    					carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nSold "+carOwnedName+" : $"+((long) (dealerPrice + (saleProfit*1.5)))+"\n"+ saying +"\n\n");
	    	    }else{
					showroomSayingsNoSale();
					carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nFailed to sell a "+carOwnedName+"\n"+ saying +"\n\n");
	    	    }
	    	    setCarSaleMess();
	    		money();
	    		handler.sendMessage(handler.obtainMessage());
	            dialog.cancel();
	    	}
		 });
    	
    	// Declining logs a failed sale and lets the day go on, leaving money and stock alone.
    	dontSell.setOnClickListener(new View.OnClickListener() {
    	   public void onClick(View view) {
			showroomSayingsNoSale();
			carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nFailed to sell a "+carOwnedName+"\n"+ saying +"\n\n");
			setCarSaleMess();
			handler.sendMessage(handler.obtainMessage());
            dialog.cancel();
    	   }
    	 });
    	
        dialog.show();  
    			}
	        }});
}

/************************************
Game Loop
************************************/
private void calculateCustomers()
{
	// Advances the day, wrapping Saturday (7) back to Sunday (1), then the turn, committing each
	// and refreshing its label.
	day++;
	if(day>7)
   {
	   day = 1;
   }
   edit.putInt("day", day);
   edit.commit();
   day();
   turn++;
   edit.putInt("turn", turn);
   edit.commit();
   turn();
   double cust = 0;
   // Base showroom traffic for the current level. maxCust keeps it, so the later bonuses are
   // shares of the full base rather than of the day's reduced figure.
   customers = globalValues.showroomStats[globalValues.showroom][1];
   double maxCust = customers;
   cust = customers;
// allot customers depending on day of week
   if(day == 1)
   {
	   cust = cust * 0.25;
	   globalValues.dayOfWeek = "Sunday";
   }else if(day ==2)
   {
	   cust = cust * 0.15;
	   globalValues.dayOfWeek = "Monday";
   }else if(day ==3){
	   cust = cust * 0.15;
	   globalValues.dayOfWeek = "Tuesday";
   }else if(day ==4){
	   cust = cust * 0.15;
	   globalValues.dayOfWeek = "Wednesday";
   }else if(day==5){
	   cust = cust * 0.15;
	   globalValues.dayOfWeek = "Thursday";
   }else if(day==6){
	   cust = cust * 0.20;
	   globalValues.dayOfWeek = "Friday";
   }else{
	   cust = cust * 0.30;
	   globalValues.dayOfWeek = "Saturday";
   }
// allot customers if have sales manager
    double managerBonus=0;
   if(globalValues.salesM>0){managerBonus=(Double.parseDouble(globalValues.salesManager[globalValues.salesM][1])*.01);}
   cust = cust + (maxCust*managerBonus);
   // allot customers if advertisements have been made
   if(globalValues.advertiseBonus==1 && globalValues.adLength>0){cust=cust + (0.15*maxCust);}
   else if(globalValues.advertiseBonus==2 && globalValues.adLength>0){cust=cust + (0.25*maxCust);}
   else if(globalValues.advertiseBonus==3 && globalValues.adLength>0){cust=cust + (0.35*maxCust);}

   //from Internet Search
   cust = cust * globalValues.internetCustomerBonus;

   //influence from Sales Tactics
   if(salesTactics==1){cust=cust + (0.05*maxCust);}
   else if(salesTactics==2){cust=cust + (0.10*maxCust);}
  //determine weather
   weather = randomNum.nextInt(10)+1;
   // The weather sky replaces the night view that onResume set.
   clouds.setVisibility(ImageView.VISIBLE);
   nightTimeTint.setVisibility(ImageView.INVISIBLE);
   // A weather roll of 1 to 3 is sunny and adds 10%, 4 to 7 is cloudy with no change, 8 and 9
   // bring rain and take 10% off, and 10 is a storm that takes 20% off.
   if(weather<=3){cust=cust*1.1; clouds.setImageResource(R.drawable.skyBlue);}
   else if(weather>3 && weather<=7){clouds.setImageResource(R.drawable.skypartlycloudy);}
   else if(weather>7 && weather<=9){cust=cust*.9; clouds.setImageResource(R.drawable.skyrain);}
   else if(weather==10){cust=cust*.8; clouds.setImageResource(R.drawable.skystorm);}

   
   
   // Picks a whole number from 90% to 110% of cust. For a base of 100 on a Saturday with a manager
   // at 10, ad level 2, an internet bonus of 1 and sun, cust is 71.5. Then 1.1×71.5+1 cut to 79,
   // minus 0.9×71.5 cut to 64, gives nextInt(15)+64, which yields 64 to 78.
   randomCustomer = randomNum.nextInt((int) ((cust*1.1)+1)  -  (int) (cust*.9)) + (int) (cust*.9);
   //Honesty multiplier bonus.
   if (honesty>50 && honesty<=75 )
   {
	   // Honesty from 51 to 75 adds 5% and above 75 adds 10%, cut to a whole number, so 70
	   // customers become 73 or 77.
	   randomCustomer=(int) (randomCustomer+(randomCustomer*0.05));
   }
   else if (honesty>75)
   {
	   randomCustomer=(int) (randomCustomer+(randomCustomer*0.1));
   }
   // end Honesty Bonus
   customers=randomCustomer;
   //determine if too many customers, if not enough employees
   totalEmployees=0;
   // Counts the filled sales slots; gameLoop then reads totalEmployees to decide whether the
   // showroom runs at all.
   for(int z=0;z<10;z++)
   {
	   if(globalValues.sales[z]>0){totalEmployees++;}
   }
   if(salesTactics==3){customersPerEmp=19;}else if(salesTactics==4){customersPerEmp=11;}
   // Each salesman serves at most customersPerEmp customers and the rest count as failed. With 70
   // customers and three salesmen at 15, 45 are served and 25 go to fCustomers.
   if (customers>(totalEmployees*customersPerEmp))
   {
	   fCustomers=customers-(totalEmployees*customersPerEmp);
	   customers= totalEmployees*customersPerEmp;
   }
 }

final void determineCar()
{
	// Each customer starts out as a buyer from stock, and determineOwnCar may set the flag.
	NotOnLotCheck=false;
    // brandServiceData column 5 holds cumulative thresholds for brands 1 to 7. A roll at or below
    // brand 1's value picks brand 1, a roll above brand k's and at or below brand k+1's picks
    // brand k+1, and anything above brand 7's goes to the last brand.
    rollBrand = randomNum.nextInt(100) + 1;
    if(rollBrand<=globalValues.brandServiceData[1][5])
    {
    	// Within brand k the four models are carData rows 4k-3 to 4k, chosen the same way by
    	// cumulative thresholds in column 4. The chosen row's name (column 0) and licence key
    	// (column 3) go to determineLicense.
    	rollCar = randomNum.nextInt(100) + 1;
    	if(rollCar <= Integer.parseInt(globalValues.carData[1][4])){determineLicense(globalValues.carData[1][0],globalValues.carData[1][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[1][4]) && rollCar <= Integer.parseInt(globalValues.carData[2][4])){determineLicense(globalValues.carData[2][0],globalValues.carData[2][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[2][4]) && rollCar <= Integer.parseInt(globalValues.carData[3][4])){determineLicense(globalValues.carData[3][0],globalValues.carData[3][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[3][4]) && rollCar <= Integer.parseInt(globalValues.carData[4][4])){determineLicense(globalValues.carData[4][0],globalValues.carData[4][3]);}
    }else if(rollBrand>globalValues.brandServiceData[1][5] && rollBrand<=globalValues.brandServiceData[2][5])
    {
    	rollCar = randomNum.nextInt(100) + 1;
    	if(rollCar <= Integer.parseInt(globalValues.carData[5][4])){determineLicense(globalValues.carData[5][0],globalValues.carData[5][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[5][4]) && rollCar <= Integer.parseInt(globalValues.carData[6][4])){determineLicense(globalValues.carData[6][0],globalValues.carData[6][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[6][4]) && rollCar <= Integer.parseInt(globalValues.carData[7][4])){determineLicense(globalValues.carData[7][0],globalValues.carData[7][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[7][4]) && rollCar <= Integer.parseInt(globalValues.carData[8][4])){determineLicense(globalValues.carData[8][0],globalValues.carData[8][3]);}
    }else if(rollBrand>globalValues.brandServiceData[2][5] && rollBrand<=globalValues.brandServiceData[3][5])
    {
    	rollCar = randomNum.nextInt(100) + 1;
    	if(rollCar <= Integer.parseInt(globalValues.carData[9][4])){determineLicense(globalValues.carData[9][0],globalValues.carData[9][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[9][4]) && rollCar <= Integer.parseInt(globalValues.carData[10][4])){determineLicense(globalValues.carData[10][0],globalValues.carData[10][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[10][4]) && rollCar <= Integer.parseInt(globalValues.carData[11][4])){determineLicense(globalValues.carData[11][0],globalValues.carData[11][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[11][4]) && rollCar <= Integer.parseInt(globalValues.carData[12][4])){determineLicense(globalValues.carData[12][0],globalValues.carData[12][3]);}
    }else if(rollBrand>globalValues.brandServiceData[3][5] && rollBrand<=globalValues.brandServiceData[4][5])
    {
    	rollCar = randomNum.nextInt(100) + 1;
    	if(rollCar <= Integer.parseInt(globalValues.carData[13][4])){determineLicense(globalValues.carData[13][0],globalValues.carData[13][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[13][4]) && rollCar <= Integer.parseInt(globalValues.carData[14][4])){determineLicense(globalValues.carData[14][0],globalValues.carData[14][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[14][4]) && rollCar <= Integer.parseInt(globalValues.carData[15][4])){determineLicense(globalValues.carData[15][0],globalValues.carData[15][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[15][4]) && rollCar <= Integer.parseInt(globalValues.carData[16][4])){determineLicense(globalValues.carData[16][0],globalValues.carData[16][3]);}
    }else if(rollBrand>globalValues.brandServiceData[4][5] && rollBrand<=globalValues.brandServiceData[5][5])
    {
    	rollCar = randomNum.nextInt(100) + 1;
    	if(rollCar <= Integer.parseInt(globalValues.carData[17][4])){determineLicense(globalValues.carData[17][0],globalValues.carData[17][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[17][4]) && rollCar <= Integer.parseInt(globalValues.carData[18][4])){determineLicense(globalValues.carData[18][0],globalValues.carData[18][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[18][4]) && rollCar <= Integer.parseInt(globalValues.carData[19][4])){determineLicense(globalValues.carData[19][0],globalValues.carData[19][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[19][4]) && rollCar <= Integer.parseInt(globalValues.carData[20][4])){determineLicense(globalValues.carData[20][0],globalValues.carData[20][3]);}
    }else if(rollBrand>globalValues.brandServiceData[5][5] && rollBrand<=globalValues.brandServiceData[6][5])
    {
    	rollCar = randomNum.nextInt(100) + 1;
    	if(rollCar <= Integer.parseInt(globalValues.carData[21][4])){determineLicense(globalValues.carData[21][0],globalValues.carData[21][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[21][4]) && rollCar <= Integer.parseInt(globalValues.carData[22][4])){determineLicense(globalValues.carData[22][0],globalValues.carData[22][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[22][4]) && rollCar <= Integer.parseInt(globalValues.carData[23][4])){determineLicense(globalValues.carData[23][0],globalValues.carData[23][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[23][4]) && rollCar <= Integer.parseInt(globalValues.carData[24][4])){determineLicense(globalValues.carData[24][0],globalValues.carData[24][3]);}
    }else if(rollBrand>globalValues.brandServiceData[6][5] && rollBrand<=globalValues.brandServiceData[7][5])
    {
    	rollCar = randomNum.nextInt(100) + 1;
    	if(rollCar <= Integer.parseInt(globalValues.carData[25][4])){determineLicense(globalValues.carData[25][0],globalValues.carData[25][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[25][4]) && rollCar <= Integer.parseInt(globalValues.carData[26][4])){determineLicense(globalValues.carData[26][0],globalValues.carData[26][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[26][4]) && rollCar <= Integer.parseInt(globalValues.carData[27][4])){determineLicense(globalValues.carData[27][0],globalValues.carData[27][3]);}
    	else if(rollCar > Integer.parseInt(globalValues.carData[27][4]) && rollCar <= Integer.parseInt(globalValues.carData[28][4])){determineLicense(globalValues.carData[28][0],globalValues.carData[28][3]);}
    }else
    {
    	rollCar = randomNum.nextInt(100) + 1;
    	// The last brand has two models, rows 29 and 30, split with < rather than <=.
    	if(rollCar < Integer.parseInt(globalValues.carData[29][4])){determineLicense(globalValues.carData[29][0],globalValues.carData[29][3]);}else{
    		determineLicense(globalValues.carData[30][0],globalValues.carData[30][3]);}
    }
}

private void determineLicense(String car, String brand)
{
  boolean tempLicense = false;
  // The licence is a boolean in "gameData" under the brand key. Without it the customer is not
  // logged, and handler simply moves the day on.
  tempLicense = temp.getBoolean(brand, tempLicense);
  if(tempLicense==true)
	  {
	  determineSale(car);
	  }
  else
	  {
	  handler.sendMessage(handler.obtainMessage());
	  }
}

private void determineSale(String car) 
{
	// pick the next salesman on duty and read their skill
	salesmanNum++;
	// Round-robin over the ten slots, starting after the salesman who served last. The loop below
	// skips empty slots and needs at least one filled slot to stop, which gameLoop ensures by
	// starting the showroom only when totalEmployees is at least 1.
	if(salesmanNum > globalValues.sales.length-1)
	{
		salesmanNum = 0;
	}
	while (globalValues.sales[salesmanNum]==0)
	{
		salesmanNum++;
		if(salesmanNum > globalValues.sales.length-1)
		{
			salesmanNum = 0;
		}
	}
	if(globalValues.sales[salesmanNum]>0)
	{
		salesID=(globalValues.sales[salesmanNum]);
		// Skill is column 1 of the salesman's row in salesEmployees.
		salesSkill= Integer.parseInt(globalValues.salesEmployees[salesID][1]);		
	}
	if(salesTactics==1){salesSkill=(int)(salesSkill*0.95);}else if(salesTactics==2){salesSkill=(int)(salesSkill*0.90);}
	// A sale needs a roll of 1 to 225 at or below the skill, so a skill of 90 sells 40% of the
	// time; tactics 1 and 2 trim the skill first.
	int rollSale = randomNum.nextInt(225) + 1;
	if(rollSale<=salesSkill)
	{
	  determineOwnCar(car);
	}
	else
	{
	  showroomSayingsNoSale();
	  carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nFailed to sell a "+car+"\n"+ saying +"\n\n");
	  handler.sendMessage(handler.obtainMessage());
	}	
}

private void determineOwnCar(String car)
{
	// The stock of this model is kept under the model's name as key.
	carOwned = temp.getInt(car, carOwned);
	if (carOwned > 0)
	{
		  determineProfit(car);
	}else{
		  // With no stock, a roll of 1 to 10 above NotOnLotCustomer keeps the buyer, and the sale
		  // goes on with NotOnLotCheck set; with NotOnLotCustomer 7 that happens for 3 buyers in
		  // 10.
		  rollNotOnLot = randomNum.nextInt(10)+1;
		  if(rollNotOnLot>globalValues.NotOnLotCustomer)
		  {	  
			  NotOnLotCheck=true;
			  determineProfit(car);
		  }else{
			  notOnLotSayings();
			  carsSoldText+=(saying+"\n\n");
			  handler.sendMessage(handler.obtainMessage());
			  }
	}
}

private void determineProfit(String car)
{
	salesProfit=0;
	// The salesman's rate is column 2 of the row, in percent of the margin; tactic 3 takes 5
	// points off and tactic 4 adds 5.
	double profit = Double.parseDouble(globalValues.salesEmployees[salesID][2]);
	if(salesTactics==3){salesProfit+=profit-5;}else if(salesTactics==4){salesProfit+=profit+5;}else{salesProfit=profit;}
	if(globalValues.salesM>0)
	{
		// The sales manager's column 2 raises the rate by that percent, cut to a whole number, so
		// a rate of 40 with a manager at 10 becomes 44.
		double salesMBonus= Double.parseDouble(globalValues.salesManager[globalValues.salesM][2]);
		salesMBonus=(1+(.01*salesMBonus));// % increase to sales with sales manager
		salesProfit=(int) (salesProfit*salesMBonus);
	}
	// Kept so the popup and its log lines name the car being sold.
	carOwnedName=car;
	for(int z=0;z<=30;z++)
	{
		if(globalValues.carData[z][0].equals(car))
		{
			dealerPrice = Double.parseDouble(globalValues.carData[z][1]);
			retailPrice = Double.parseDouble(globalValues.carData[z][2]);
			double avgProfit=(((retailPrice-dealerPrice)/2));
			// Markup range: with dealer 20000, retail 24000 and rate 40, addmax is 1600 and
			// rollProfit falls between 1200 and 2000. avgProfit is half the margin, 2000.
			double addmax = ((retailPrice-dealerPrice)*salesProfit*.01);
			int addmaxInt = (int) (1.25*addmax);
			int addminInt = (int) (0.75*addmax);
			rollProfit = randomNum.nextInt((addmaxInt+1)-addminInt) + addminInt;
			// Mode 2 never sells here: it sets salesPopup and messages handler, leaving the price
			// to the popup.
			if(salesFrequency == 2)
			{
				salesPopup = true;
				handler.sendMessage(handler.obtainMessage());
			}else{
				if(salesFrequency == 0)
				{
					// Mode 0 sells at once at dealerPrice plus rollProfit and logs the sale.
					long salePrice = rollProfit + (long)dealerPrice;
					showroomDailyTotalsNumbers = showroomDailyTotalsNumbers + rollProfit;
					if(NotOnLotCheck)
		    		{
			    		money = money - (long) dealerPrice;
						carOwned = carOwned + 1;
						carsOnLot = carsOnLot + 1;
		    		}
					money = money + salePrice;
					edit.putLong("money", money);
					carOwned = carOwned -1;
					carsOnLot = carsOnLot - 1;
					edit.putInt("carsOnLot", carsOnLot);
					edit.putInt(car, carOwned);
					edit.commit();
					carsSold++;
					showroomSayings();
					carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nSold "+car+" : $"+Long.toString(salePrice)+"\n"+ saying +"\n\n");
					handler.sendMessage(handler.obtainMessage());
				}else{
					// Mode 1 sells at once only when rollProfit beats half the margin and
					// otherwise falls back to the popup. In the example above the highest roll,
					// 2000, only equals avgProfit, so every such sale goes to the popup.
					if((salesFrequency == 1) && (rollProfit > avgProfit))
	    	    	{
	    	    	// auto sell at rolled price 
	    	    		
	    	    		long salePrice = rollProfit + (long)dealerPrice;
	    	    		showroomDailyTotalsNumbers = showroomDailyTotalsNumbers + rollProfit;
	    	    		if(NotOnLotCheck)
			    		{
				    		money = money - (long) dealerPrice;
							carOwned = carOwned + 1;
							carsOnLot = carsOnLot + 1;
			    		}
	    				money = money + salePrice;
	    				edit.putLong("money", money);
	    				carOwned = carOwned -1;
	    				carsOnLot = carsOnLot - 1;
	    				edit.putInt("carsOnLot", carsOnLot);
	    				edit.putInt(car, carOwned);
	    				edit.commit();
	    				carsSold++;
	    				showroomSayings();
	    	    		carsSoldText+=(globalValues.salesEmployees[salesID][0]+"\nSold "+car+" : $"+Long.toString(salePrice)+"\n"+ saying +"\n\n");
	    				handler.sendMessage(handler.obtainMessage());	    
	    	    	}else{
	    				salesPopup = true;				
	    				handler.sendMessage(handler.obtainMessage());
	    	    	}
				}
			}
		}
	}
}

final void setHonesty()
{

	// Adds the service manager's column 2 each call, using row 0 when there is no manager. The
	// tactics then move honesty: tactics 1 to 3 take off 1 to 3, and tactics 4 and 5 add 1 or 2.
	honesty = honesty + Integer.parseInt(globalValues.serviceManager[globalValues.serviceM][2]);
	//service tactics raise or lower honesty
		
    if(serviceTactics==1){honesty--;}else if(serviceTactics==2){honesty=honesty-2;}else if(serviceTactics==3){honesty=honesty-3;}
    else if(serviceTactics==4){honesty++;}else if(serviceTactics==5){honesty=honesty+2;}
    
    //Check for Get Caught Events and Punishments
if ((honesty<-25) && (honesty>=-40))
{
	// Below -25 each call risks being caught, with a higher chance and a bigger fine the lower
	// honesty sits. The odds are 3% for $5,000 down to -40, 6% for $10,000 down to -55, 8% for
	// $15,000 down to -75, 10% for $20,000 down to -90 and 20% for $25,000 below that. Being
	// caught always sets honesty back to -10.
	rollHonesty = randomNum.nextInt(100) + 1;
	if(rollHonesty<=3)
	{
		money = money - 5000;
		honesty=-10;
		serviceCaughtCheck=true;
		eventsDescriptionText+="Your Service Department has been caught ripping off customers!\nYou have been fined $5,000\n";
	}
}else if ((honesty<-40) && (honesty>=-55))
{
	rollHonesty = randomNum.nextInt(100) + 1;
	if(rollHonesty<=6)
	{
		money = money - 10000;
		honesty=-10;
		serviceCaughtCheck=true;
		eventsDescriptionText+="Your Service Department has been caught ripping off customers!\nYou have been fined $10,000\n";
	}
}else if ((honesty<-55) && (honesty>=-75))
{
	rollHonesty = randomNum.nextInt(100) + 1;
	if(rollHonesty<=8)
	{
		money = money - 15000;
		honesty=-10;
		serviceCaughtCheck=true;
		eventsDescriptionText+="Your Service Department has been caught ripping off customers!\nYou have been fined $15,000\n";
	}
}else if ((honesty<-75) && (honesty>=-90))
{
	rollHonesty = randomNum.nextInt(100) + 1;
	if(rollHonesty<=10)
	{
		money = money - 20000;
		honesty=-10;
		// In the two lowest bands the service manager is also removed; the cleared slot is saved
		// by the commit at the end of the method.
		edit.putInt("serviceM", 0); globalValues.serviceM=0;
		serviceCaughtCheck=true;
		eventsDescriptionText+="Your Service Department has been caught ripping off customers!\nYou have been fined $20,000\nYour Service Manager will serve time in Jail!\n";
	}
}else if (honesty<-90)
{
	rollHonesty = randomNum.nextInt(100) + 1;
	if(rollHonesty<=20)
	{
		money = money - 25000;
		honesty=-10;
		edit.putInt("serviceM", 0); globalValues.serviceM=0;
		serviceCaughtCheck=true;
		eventsDescriptionText+="Your Service Department has been caught ripping off customers!\nYou have been fined $25,000\nYour Service Manager will serve time in Jail!\n";
	}
}
    
// The clamp to -100..100 comes after the caught checks and before honesty and money are committed
// and the warning car is redrawn.
if(honesty<-100){honesty=-100;} if(honesty>100){honesty=100;}
edit.putLong("money", money);
edit.putInt("honesty", honesty);
edit.commit();
money();
setWarningCar();
	
}

/******************
 * Service Department Gameloop
 *****************/

private void calcServiceCustomers()
{
	// Level, manager and honesty are reread from "gameData" so the figures match what was last
	// committed.
	globalValues.service = temp.getInt("service", globalValues.service);
	globalValues.serviceM = temp.getInt("serviceM", globalValues.serviceM);
	honesty = temp.getInt("honesty", honesty);
   
	double cust = 0;
	// Service traffic is 40% of the base on weekdays and 20% at weekends; the ad, manager and
	// honesty bonuses below are shares of the full base.
	serviceCustomers = globalValues.serviceStats[globalValues.service][1];
	double maxCust = serviceCustomers;
	cust = serviceCustomers;
	// allot customers depending on day of week
	   if(day == 1)
	   {
		   cust = cust * 0.2;
		   globalValues.dayOfWeek = "Sunday";
	   }else if(day ==2)
	   {
		   cust = cust * 0.4;
		   globalValues.dayOfWeek = "Monday";
	   }else if(day ==3){
		   cust = cust * 0.4;
		   globalValues.dayOfWeek = "Tuesday";
	   }else if(day ==4){
		   cust = cust * 0.4;
		   globalValues.dayOfWeek = "Wednesday";
	   }else if(day==5){
		   cust = cust * 0.4;
		   globalValues.dayOfWeek = "Thursday";
	   }else if(day==6){
		   cust = cust * 0.4;
		   globalValues.dayOfWeek = "Friday";
	   }else{
		   cust = cust * 0.2;
		   globalValues.dayOfWeek = "Saturday";
	   }
//	check for ads
	if(globalValues.advertiseBonusService==3 && globalValues.adLengthService>0)
	{ cust=cust + (0.5*maxCust); }
	else if(globalValues.advertiseBonusService==4 && globalValues.adLengthService>0)
	{ cust=cust + (0.25*maxCust); }
// check for service manager
	double managerBonus = Double.parseDouble(globalValues.serviceManager[globalValues.serviceM][1]);
	// The service manager's column 1 is a percentage of the base. gameLoop calls this method only
	// when serviceM is above 0.
	managerBonus = managerBonus * .01;
    cust = cust + (maxCust*managerBonus);
   
   //from Internet Search
    cust = cust * globalValues.internetCustomerServiceBonus;
    
//check honesty bonus
    if (honesty>25 && honesty<=40)
    {
	   // Honesty from 26 to 40 adds 5% of the base, 41 to 75 adds 10%, 76 to 90 adds 15% and above
	   // 90 adds 20%. From -36 to -55 it takes off 10%, down to -75 15%, down to -90 20% and below
	   // that 25%; from -35 to 25 it changes nothing.
	   cust=cust + (0.05*maxCust);
    }else if (honesty>40 && honesty<=55)
    {
	   cust=cust + (0.10*maxCust); 
    }else if (honesty>55 && honesty<=75)
    {
	   cust=cust + (0.10*maxCust);
    }else if (honesty>75 && honesty<=90)
    {
	   cust=cust + (0.15*maxCust);
    }else if (honesty>90)
	{
	   cust=cust + (0.20*maxCust);
	}else if (honesty<-35 && honesty>=-55)
    {
	   cust=cust - (0.10*maxCust);
    }else if (honesty<-55 && honesty>=-75)
    {
	   cust=cust - (0.15*maxCust); 
    }else if (honesty<-75 && honesty>=-90)
    {
	   cust=cust - (0.20*maxCust);
    }else if (honesty<-90)
	{
	   cust=cust - (0.25*maxCust);
	}

// check weather
    if(weather<=3){cust=cust*1.1;}
    else if(weather<=3 || weather>7)
    {
    	// Uses the weather roll calculateCustomers made this turn: 1 to 3 adds 10%, 8 and 9 take
    	// 10% off, 10 takes 20% off, and 4 to 7 changes nothing.
    	if(weather>7 && weather<=9){cust=cust*.9;}
    	else if(weather==10){cust=cust*.8;}
    }

// end check weather    
       
    serviceCustomers = (int)cust;
 //check licenses
    for (int z=1;z<9;z++)
    {
    	// Licences for brands 1 to 8 are loaded into globalValues.brand, which determineServiceJob
    	// draws from.
    	globalValues.brand[z] = temp.getBoolean(globalValues.brandNames[z][0], globalValues.brand[z]);
    }
    if ( globalValues.brand[1]==false && globalValues.brand[2]==false && globalValues.brand[3]==false && 
    	globalValues.brand[4]==false && globalValues.brand[5]==false && globalValues.brand[6]==false && 
    	globalValues.brand[7]==false && globalValues.brand[8]==false)
    {
    	// With no licence at all, one serviceHandler message is sent from here.
    	serviceHandler.sendMessage(serviceHandler.obtainMessage());
    }
    
}


final void determineServiceJob()
{
	money = temp.getLong("money", money);
	double honestyMultiplier = 1;
	int partsBrandUsed = 0;
	// Draws random brands 1 to 8 until one is licensed. A hit pushes z past 200 and a miss adds 2
	// to z in all, so there are at most 100 draws, and without a hit partsBrandUsed stays 0.
	for(int z=1;z<200;z++)
	{
		rollServiceLicenseCheck = randomNum.nextInt(8)+1;
		if(globalValues.brand[rollServiceLicenseCheck]==true)
		{
			z=201;
			partsBrandUsed = rollServiceLicenseCheck;
		}else{
			z++;
		}
	}
   
	globalValues.partsOwned();
	// Honesty sets a price multiplier: 1 from -25 up, then 1.1, 1.2, 1.3, 1.4 and 1.5 across the
	// same bands in which setHonesty fines.
	if(honesty>-25)
	{honestyMultiplier=1;
	}else if(honesty<-25 && honesty>=-40)
	{
		honestyMultiplier=1.1;
	}else if(honesty<-40 && honesty>=-55)
	{
		honestyMultiplier=1.2;
	}else if(honesty<-55 && honesty>=-75)
	{
		honestyMultiplier=1.3;
	}else if(honesty<-75 && honesty>=-90)
	{
		honestyMultiplier=1.4;
	}else if(honesty<-90)
	{
		honestyMultiplier=1.5;
	}
	
	// A brand whose column 4 is 1 rolls 1 to 100 and can land on recall rows 81 to 100; any other
	// brand rolls 1 to 80.
	if(globalValues.brandServiceData[partsBrandUsed][4]==1)
	{
		rollServiceJobLow = randomNum.nextInt(100)+1;
	}else{
		rollServiceJobLow = randomNum.nextInt(80)+1;
	}

	// With service ad level 3 a coin flip chooses between the low roll and 100 to 129, which
	// covers the recall at row 100 and then oil changes and coolant work. Level 4 uses 130 to 159
	// instead, which is mostly brake jobs and brakes with rotors.
	if(globalValues.advertiseBonusService==3 && globalValues.adLengthService>0)
	{
		rollServiceJobHigh = randomNum.nextInt(30)+100;
		serviceChoice = randomNum.nextInt(2)+1;
		if(serviceChoice==1){rollServiceJob = rollServiceJobLow;}else if(serviceChoice==2){rollServiceJob = rollServiceJobHigh;}
	}else if(globalValues.advertiseBonusService==4 && globalValues.adLengthService>0)
	{
		rollServiceJobHigh = randomNum.nextInt(30)+130;
		serviceChoice = randomNum.nextInt(2)+1;
		if(serviceChoice==1){rollServiceJob = rollServiceJobLow;}else if(serviceChoice==2){rollServiceJob = rollServiceJobHigh;}
	}else{
		rollServiceJob = rollServiceJobLow;
	}
   	
   // The job goes ahead only if stock holds column 2's count of the part in partsInv column 5 and
   // column 4's count of the part named by column 3.
   if(globalValues.partsInv[partsBrandUsed][5]>= Integer.parseInt(serviceTypes[rollServiceJob][2]) && 
   globalValues.partsInv[partsBrandUsed][Integer.parseInt(serviceTypes[rollServiceJob][3])]>=Integer.parseInt(serviceTypes[rollServiceJob][4])){
   //determine Honesty of Service Manager - Increases or Decreases costs
   long laborCost = (long) ((Long.parseLong(serviceTypes[rollServiceJob][1])*globalValues.brandServiceData[partsBrandUsed][1])*honestyMultiplier);
   //apply service tactics to labor
   if(serviceTactics==1)
       {
	    // Service tactics 1 and 3 add 10% or 20% to labour, and 4 and 5 take off 10% or 20%.
	    // Tactic 2 leaves labour alone and instead bills, and uses up, four extra column-5 parts.
	    laborCost = (long) (laborCost * 1.1);
	   }else if(serviceTactics==3){
	    laborCost = (long) (laborCost * 1.2);
	   }else if(serviceTactics==4){
	    laborCost = (long) (laborCost * 0.9);
	   }else if(serviceTactics==5){
	    laborCost = (long) (laborCost * 0.8);
	   }
	   // get parts prices then get customer cost
	   long partsCost = (long) ((Long.parseLong(serviceTypes[rollServiceJob][2])*(globalValues.brandPartsPrice[partsBrandUsed][5]*1.5) + 
					    (Long.parseLong(serviceTypes[rollServiceJob][4]) * (globalValues.brandPartsPrice[partsBrandUsed][Integer.parseInt(serviceTypes[rollServiceJob][3])] * 1.5))));
	   //extra parts for service tactic 2
   if(serviceTactics==2)
	   {
	    partsCost = (long) (partsCost + (globalValues.brandPartsPrice[partsBrandUsed][5]*4*1.5));
	   }
   // Parts are billed at 1.5 times their price. For "New Radiator" (labour 4, six column-5 parts
   // and six of column 7) with a labour rate of 50, part prices 10 and 20, honesty 0 and no
   // tactic, labour is 200 and parts are 6×15 + 6×30 = 270, so money rises by 470.
   money = money + laborCost + partsCost;
   serviceDailyTotalsNumbers = serviceDailyTotalsNumbers + laborCost + partsCost;
   
   // Stock goes down by exactly what the job used.
   globalValues.partsInv[partsBrandUsed][5] = globalValues.partsInv[partsBrandUsed][5]-Integer.parseInt(serviceTypes[rollServiceJob][2]);
   globalValues.partsInv[partsBrandUsed][Integer.parseInt(serviceTypes[rollServiceJob][3])] = globalValues.partsInv[partsBrandUsed][Integer.parseInt(serviceTypes[rollServiceJob][3])]-Integer.parseInt(serviceTypes[rollServiceJob][4]);
   	if (serviceTactics==2)
   	{
   		globalValues.partsInv[partsBrandUsed][5] = globalValues.partsInv[partsBrandUsed][5] - 4;
   	}
   // some job types use up extra customer slots
    
   if(Long.parseLong(serviceTypes[rollServiceJob][3])==0 && Long.parseLong(serviceTypes[rollServiceJob][4])>0){serviceCounter = serviceCounter + 3;}
   // Together with the check just above, bigger jobs use up extra slots of the day. A job with no
   // second-part column but a count in column 4 adds 3, column 3 set to 3 adds 6, and 4 or 6 add
   // 2; all of this is on top of the 1 that serviceHandler adds per step.
   if(Long.parseLong(serviceTypes[rollServiceJob][3])==3){serviceCounter = serviceCounter + 6;}
   if(Long.parseLong(serviceTypes[rollServiceJob][3])==4){serviceCounter = serviceCounter + 2;}
   if(Long.parseLong(serviceTypes[rollServiceJob][3])==6){serviceCounter = serviceCounter + 2;}

   // Saves the changed stock of the brand that was used; brand 8, and 0 when nothing was licensed,
   // fall to the last call.
   if(partsBrandUsed==1){globalValues.putPartsYotoya();}
   else if(partsBrandUsed==2){globalValues.putPartsDub();}
   else if(partsBrandUsed==3){globalValues.putPartsVord();}
   else if(partsBrandUsed==4){globalValues.putPartsXs();} 
   else if(partsBrandUsed==5){globalValues.putPartsGew();}
   else if(partsBrandUsed==6){globalValues.putPartsGe();}
   else if(partsBrandUsed==7){globalValues.putPartsSeffari();}
   else {globalValues.putPartsLeanza();}
   
   
   edit.putLong("money", money);
   edit.commit();
   if(honesty>=-25){
	   serviceSayings();
   }else if(honesty<-25 && honesty>=-40){
	   serviceSayingsMidRipOff();
   }else{
	   serviceSayingsBigRipOff();
   }
   
   // The bill is logged as labour and parts separately, and only a billed job counts in
   // actualServiceCustomers.
   serviceSoldText+=(serviceTypes[rollServiceJob][0]+"\n$"+(laborCost)+" labor\n$"+ partsCost +" for parts\n"+  serviceSaying + "\n\n");
   actualServiceCustomers++;
   serviceHandler.sendMessage(serviceHandler.obtainMessage());
   }else{
	   
	   // Without enough parts nothing is charged or counted, but the message still goes out so the
	   // service day moves on.
	   serviceSoldText+=("Not Enough Parts in Stock\n\n");
	   serviceHandler.sendMessage(serviceHandler.obtainMessage());
   }
	   
   
}

private void gameLoop()
{
  // The day's upkeep is charged before any customer is served, worked out again from the
  // buildings, staff and loan as they stand now.
  costPerDay();
  // Paid and committed before any sale, so money can go below 0 before the day has earned
  // anything.
  money=money-dayCost;
  edit.putLong("money", money);
  edit.commit();
  footer.setVisibility(View.INVISIBLE);
  // Each turn starts with empty logs and report texts and zeroed counters. rEventCost goes back to
  // 0, and the awards and the no-salesmen case below set it to 1.
  eventsDescriptionText = "";
  awardsDescriptionText = "";
  rEventCost = 0;
  carsSoldText="";
  serviceSoldText="";
  fCustomers=0;
  failCustomers.setVisibility(View.INVISIBLE);
  carsSold = 0;
  // The loan payment is already in dayCost, so the count drops only after charging.
  if(globalValues.loanTurns>0){globalValues.loanTurns--;}
  // adWait falls by 1 each turn, and ad is cleared once adWait goes below 0.
  globalValues.adWait--;
  if(globalValues.adWait<0)
  {
	 globalValues.ad = 0;
  }
  showroomDailyTotalsNumbers = 0;
  serviceDailyTotalsNumbers = 0;
  dailyTotalsNumbers = 0;
  counter = 0;
  customers = 0;
  pCustomers.setVisibility(View.INVISIBLE);
  serviceCustomers = 0;
  actualServiceCustomers = 0;
  serviceCounter = 0;
  serviceCustomersView.setVisibility(View.INVISIBLE);
  // Shows the money left after the upkeep.
  money();
  calculateCustomers();
  // With no salesmen the showroom chain is skipped, and a single handler message moves the day on.
  if(totalEmployees<1)
  {
  eventsDescriptionText+= "You have no sales employees to help the customers!!! \n";
  rEventCost=1;
  handler.sendMessage(handler.obtainMessage());  
  }else{
  determineCar();
  }
  
  // serviceM is reread from "gameData", where employeeQuit commits a departed manager as 0 and
  // setHonesty puts one.
  globalValues.serviceM = temp.getInt("serviceM", globalValues.serviceM);
  if(globalValues.serviceM>0)
   {
    calcServiceCustomers();
    determineServiceJob();   
   }else{
	   // Without a service manager no service runs that day, but the service ad still uses up a
	   // turn.
	   globalValues.adLengthService--;	   
   }
}

  
/**
 * Static and holding only a WeakReference, so queued messages do not keep a closed activity in
 * memory; a message that arrives after the activity has been collected does nothing.
 */
static class salesHandler extends Handler {
	 
    private WeakReference<main> ref;
 
    salesHandler(main activity) {
            ref = new WeakReference<main>(activity);
    }
 
    /**
     * Each message schedules one SalesTimerTask and bumps the counter. After gameSpeed
     * milliseconds the task posts a SalesRunnable back to main's handler, so the popup, the next
     * customer or the end of the day runs on the screen's thread.
     */
    @Override
    public void handleMessage(final Message msg) {
 
      if (ref != null) {
        final main activity = ref.get();
        if (activity != null) {
		   // The task runs later on the timer's thread, while counter is bumped here on the UI
		   // thread.
		   activity.timer.schedule(new SalesTimerTask(activity), activity.gameSpeed);
        	activity.counter++;
        }
      }
   }
}

/**
 * Same pattern as salesHandler for the service department, scheduling on its own timer.
 */
static class serviceHandlerClass extends Handler {
	 
    private WeakReference<main> ref;
 
    serviceHandlerClass(main activity)
    {
            ref = new WeakReference<main>(activity);   
    }
 
    /**
     * Schedules one ServiceTimerTask, which posts a ServiceRunnable to main's serviceHandler.
     * determineServiceJob can also add 2, 3 or 6 to serviceCounter, so bigger jobs end the day
     * sooner.
     */
    @Override
    public void handleMessage(final Message msg)    
    {
      if (ref != null) 
      {
        final main activity = ref.get();
        if (activity != null) {
		    activity.servicetimer.schedule(new ServiceTimerTask(activity), activity.gameSpeed);
        	activity.serviceCounter++;
        }
      }
   }
}


}
