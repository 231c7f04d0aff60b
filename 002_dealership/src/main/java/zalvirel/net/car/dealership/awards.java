/*
 * Shows the award screen. The stats and per-award earned flags are read from the private
 * "gameData" preferences. The four totals are written into text views, and each of 46 award images
 * is shown in colour if its flag is set and in greyscale otherwise. onCreate binds the views and
 * greys every image in the awards table, then onStart reads the saved values and clears the grey
 * filter of each earned award. onStop releases the layout's drawables through the shared Global
 * application object and finishes the activity, so each visit builds the screen anew.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class awards extends Activity {
	
	/**
	 * Earned flags indexed by award row in globalValues.awardText; slot 0 is never loaded from
	 * storage, so the award for row x sits at index x.
	 */
	boolean[] awardEarned;

	/**
	 * One image per award; setAwardsImages ties each to a fixed index of awardEarned, from 1 for
	 * carsSold1Day5Image up to 46 for honestyRN75Image.
	 */
	ImageView carsSold1Day5Image;
	ImageView carsSold1Day10Image;
	ImageView carsSold1Day15Image;
	ImageView carsSold1Day20Image;
	ImageView carsSold1Day25Image;
	ImageView carsSoldTotal100Image;
	ImageView carsSoldTotal500Image;
	ImageView carsSoldTotal1000Image;
	ImageView carsSoldTotal2000Image;
	ImageView carsSoldTotal5000Image;
	ImageView profit5000Image;
	ImageView profit10000Image;
	ImageView profit15000Image;
	ImageView profit20000Image;
	ImageView profit25000Image;
	ImageView profit500000Image;
	ImageView profit1000000Image;
	ImageView profit1500000Image;
	ImageView profit2000000Image;
	ImageView profit3000000Image;
	ImageView customers50Image;
	ImageView customers100Image;
	ImageView customers150Image;
	ImageView customers200Image;
	ImageView customers1000Image;
	ImageView customers2500Image;
	ImageView customers5000Image;
	ImageView customers10000Image;
	ImageView customers25000Image;
	ImageView customers50000Image;
	ImageView turns100Image;
	ImageView turns250Image;
	ImageView turns500Image;
	ImageView turns1000Image;
	ImageView turns1500Image;
	ImageView cars10Image;
	ImageView cars20Image;
	ImageView cars30Image;
	ImageView cars40Image;
	ImageView cars50Image;
	ImageView honestyR25Image;
	ImageView honestyR50Image;
	ImageView honestyR75Image;
	ImageView honestyRN25Image;
	ImageView honestyRN50Image;
	ImageView honestyRN75Image;
	
	/**
	 * Saved totals shown as text; readAwards passes each field's current value as the default, so
	 * on a fresh activity a missing key yields 0.
	 */
	long allTimeCarsSold;
	long money;
	long allTimeCustomers;
	int turn;
	
	double carsSubmit;
	double moneySubmit;
	
	TextView allTimeCarsSoldView;
	TextView moneyView;
	TextView allTimeCustomersView;
	TextView turnsView;
	
	Global globalValues;
	
	/**
	 * Private preferences file opened in onCreate and only read here, in readAwards.
	 */
	SharedPreferences temp;
	String PREFSDATA = "gameData";
	
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.awards);
	    
	    // The application object must be the Global class or this cast throws; it supplies
	    // awardText and unbindDrawables.
	    globalValues  = (Global)getApplication();
	    
	    temp = getSharedPreferences(PREFSDATA, Context.MODE_PRIVATE);
	    
	    allTimeCarsSoldView = (TextView)this.findViewById(R.id.allTimeCarsSoldView);
	    moneyView = (TextView)this.findViewById(R.id.moneyAwards);
	    allTimeCustomersView = (TextView)this.findViewById(R.id.allTimeCustomersView);
	    turnsView = (TextView)this.findViewById(R.id.turnsAwards);
	    carsSold1Day5Image = (ImageView)this.findViewById(R.id.Cars5Image);
	    carsSold1Day10Image = (ImageView)this.findViewById(R.id.Cars10Image);
	    carsSold1Day15Image = (ImageView)this.findViewById(R.id.Cars15Image);
	    carsSold1Day20Image = (ImageView)this.findViewById(R.id.Cars20Image);
	    carsSold1Day25Image = (ImageView)this.findViewById(R.id.Cars25Image);
	    carsSoldTotal100Image = (ImageView)this.findViewById(R.id.Cars100Image);
	    carsSoldTotal500Image = (ImageView)this.findViewById(R.id.Cars500Image);
	    carsSoldTotal1000Image = (ImageView)this.findViewById(R.id.Cars1000Image);
	    carsSoldTotal2000Image = (ImageView)this.findViewById(R.id.Cars2000Image);
	    carsSoldTotal5000Image = (ImageView)this.findViewById(R.id.Cars5000Image);
	    profit5000Image = (ImageView)this.findViewById(R.id.profit5000Image);
	    profit10000Image = (ImageView)this.findViewById(R.id.profit10000Image);
	    profit15000Image = (ImageView)this.findViewById(R.id.profit15000Image);
	    profit20000Image = (ImageView)this.findViewById(R.id.profit20000Image);
	    profit25000Image = (ImageView)this.findViewById(R.id.profit25000Image);
	    profit500000Image = (ImageView)this.findViewById(R.id.profit500000Image);
	    profit1000000Image = (ImageView)this.findViewById(R.id.profit1000000Image);
	    profit1500000Image = (ImageView)this.findViewById(R.id.profit1500000Image);
	    profit2000000Image = (ImageView)this.findViewById(R.id.profit2000000Image);
	    profit3000000Image = (ImageView)this.findViewById(R.id.profit3000000Image);
	    customers50Image = (ImageView)this.findViewById(R.id.customers50Image);
	    customers100Image = (ImageView)this.findViewById(R.id.customers100Image);
	    customers150Image = (ImageView)this.findViewById(R.id.customers150Image);
	    customers200Image = (ImageView)this.findViewById(R.id.customers200Image);
	    customers1000Image = (ImageView)this.findViewById(R.id.customers1000Image);
	    customers2500Image = (ImageView)this.findViewById(R.id.customers2000Image);
	    customers5000Image = (ImageView)this.findViewById(R.id.customers5000Image);
	    customers10000Image = (ImageView)this.findViewById(R.id.customers10000Image);
	    customers25000Image = (ImageView)this.findViewById(R.id.customers25000Image);
	    customers50000Image = (ImageView)this.findViewById(R.id.customers50000Image);
	    turns100Image = (ImageView)this.findViewById(R.id.turns100Image);
	    turns250Image = (ImageView)this.findViewById(R.id.turns250Image);
	    turns500Image = (ImageView)this.findViewById(R.id.turns500Image);
	    turns1000Image = (ImageView)this.findViewById(R.id.turns1000Image);
	    turns1500Image = (ImageView)this.findViewById(R.id.turns1500Image);
	    cars10Image = (ImageView)this.findViewById(R.id.cars10Image);
	    cars20Image = (ImageView)this.findViewById(R.id.cars20Image);
	    cars30Image = (ImageView)this.findViewById(R.id.cars30Image);
	    cars40Image = (ImageView)this.findViewById(R.id.cars40Image);
	    cars50Image = (ImageView)this.findViewById(R.id.cars50Image);
	    honestyR25Image = (ImageView)this.findViewById(R.id.honestyR25Image);
	    honestyR50Image = (ImageView)this.findViewById(R.id.honestyR50Image);
	    honestyR75Image = (ImageView)this.findViewById(R.id.honestyR75Image);
	    honestyRN25Image = (ImageView)this.findViewById(R.id.honestyRN25Image);
	    honestyRN50Image = (ImageView)this.findViewById(R.id.honestyRN50Image);
	    honestyRN75Image = (ImageView)this.findViewById(R.id.honestyRN75Image);
	    // Every award image starts greyed; setAwardsImages clears the filter of each earned one.
	    ViewGroup awardsTable = (ViewGroup)this.findViewById(R.id.awardsTable);
	    // setSaturation(0) gives a matrix that maps each colour to its grey value, so images keep
	    // brightness but lose hue.
	    ColorMatrix grey = new ColorMatrix();
	    grey.setSaturation(0);
	    // Every direct child of awardsTable is cast to ImageView, so the table must hold only
	    // ImageViews or this throws ClassCastException. Each child gets its own filter object
	    // built from the same matrix.
	    for(int x = 0; x < awardsTable.getChildCount(); x++)
	    	((ImageView)awardsTable.getChildAt(x)).setColorFilter(new ColorMatrixColorFilter(grey));
	}
	
	/**
	 * Runs after onCreate, so the grey filter is already on every image before the earned ones are
	 * cleared.
	 */
	protected void onStart()
	{
		super.onStart();
		
		// readAwards has to run first. setAwardsImages indexes awardEarned, which is null until
		// readAwards creates it.
		readAwards();
		setAwardsImages();
	}
	
	protected void onStop()
	{
	   super.onStop();
	   
	   // Releases drawables under the layout root via Global before finishing; coming back later
	   // runs onCreate again, which re-greys the images before onStart colours the earned ones.
	   globalValues.unbindDrawables(findViewById(R.id.awardsViewLayout));
	   
	   // finish() here means leaving this screen for any reason, including going to the home
	   // screen, ends the activity instead of keeping it for a later resume.
	   finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           		// Back starts the main activity explicitly; super.onKeyDown still runs afterwards,
           		// so the default back handling also applies to this activity.
           		Intent main1 = new Intent(getBaseContext(), main.class);
           		startActivity(main1);
           }
        return super.onKeyDown(keyCode, event);
   	}
	
	private void readAwards()
	{
		// Sized by awardText rows; setAwardsImages reads up to index 46, so awardText needs at
		// least 47 rows, e.g. 47 rows give indexes 0 to 46.
		awardEarned = new boolean[globalValues.awardText.length];
		
		// Each read falls back to the field's current value when the key is missing; the fields
		// start at 0, so a save without these keys shows zeros.
		allTimeCarsSold = temp.getLong("allTimeCarsSold", allTimeCarsSold);
	    money = temp.getLong("money", money);
	    allTimeCustomers = temp.getLong("allTimeCustomers", allTimeCustomers);
	    turn = temp.getInt("turn", turn);
	    
	    // Starts at 1 so row 0 of awardText is never used as a key; a flag's key is the first
	    // column of its row, e.g. index 6 reads the boolean stored under awardText[6][0],
	    // defaulting to false.
	    for(int x = 1; x < globalValues.awardText.length; x++)
	    	awardEarned[x] = temp.getBoolean(globalValues.awardText[x][0], awardEarned[x]);
	}
	
	private void setAwardsImages()
	{
		// Values are printed with Long.toString and no digit grouping, e.g. money 12500 shows as
		// "Money: $12500".
		allTimeCarsSoldView.setText("Total Cars Sold: " + Long.toString(allTimeCarsSold) + "    ");
		moneyView.setText("Money: $" + Long.toString(money));
		allTimeCustomersView.setText("Total Showroom Customers: " + Long.toString(allTimeCustomers) + "    ");
		turnsView.setText("Turns: " + Integer.toString(turn));
		
		// Earned awards are shown without the greying color filter
		if(awardEarned[1])
			carsSold1Day5Image.setColorFilter(null); // Cars Sold In 1 Day: 5
		if(awardEarned[2])
			carsSold1Day10Image.setColorFilter(null); // Cars Sold In 1 Day: 10
		if(awardEarned[3])
			carsSold1Day15Image.setColorFilter(null); // Cars Sold In 1 Day: 15
		if(awardEarned[4])
			carsSold1Day20Image.setColorFilter(null); // Cars Sold In 1 Day: 20
		if(awardEarned[5])
			carsSold1Day25Image.setColorFilter(null); // Cars Sold In 1 Day: 25
		if(awardEarned[6])
			carsSoldTotal100Image.setColorFilter(null); // Cars Sold Total: 100
		if(awardEarned[7])
			carsSoldTotal500Image.setColorFilter(null); // Cars Sold Total: 500
		if(awardEarned[8])
			carsSoldTotal1000Image.setColorFilter(null); // Cars Sold Total: 1,000
		if(awardEarned[9])
			carsSoldTotal2000Image.setColorFilter(null); // Cars Sold Total: 2,000
		if(awardEarned[10])
			carsSoldTotal5000Image.setColorFilter(null); // Cars Sold Total: 5,000
		if(awardEarned[11])
			profit5000Image.setColorFilter(null); // Profit: 5,000
		if(awardEarned[12])
			profit10000Image.setColorFilter(null); // Profit: 10,000
		if(awardEarned[13])
			profit15000Image.setColorFilter(null); // Profit: 15,000
		if(awardEarned[14])
			profit20000Image.setColorFilter(null); // Profit: 20,000
		if(awardEarned[15])
			profit25000Image.setColorFilter(null); // Profit: 25,000
		if(awardEarned[16])
			profit500000Image.setColorFilter(null); // Profit: 500,000
		if(awardEarned[17])
			profit1000000Image.setColorFilter(null); // Profit: 1,000,000
		if(awardEarned[18])
			profit1500000Image.setColorFilter(null); // Profit: 1,500,000
		if(awardEarned[19])
			profit2000000Image.setColorFilter(null); // Profit: 2,000,000
		if(awardEarned[20])
			profit3000000Image.setColorFilter(null); // Profit: 3,000,000
		if(awardEarned[21])
			customers50Image.setColorFilter(null); // Customers: 50
		if(awardEarned[22])
			customers100Image.setColorFilter(null); // Customers: 100
		if(awardEarned[23])
			customers150Image.setColorFilter(null); // Customers: 150
		if(awardEarned[24])
			customers200Image.setColorFilter(null); // Customers: 200
		if(awardEarned[25])
			customers1000Image.setColorFilter(null); // Customers: 1,000
		if(awardEarned[26])
			customers2500Image.setColorFilter(null); // Customers: 2,500
		if(awardEarned[27])
			customers5000Image.setColorFilter(null); // Customers: 5,000
		if(awardEarned[28])
			customers10000Image.setColorFilter(null); // Customers: 10,000
		if(awardEarned[29])
			customers25000Image.setColorFilter(null); // Customers: 25,000
		if(awardEarned[30])
			customers50000Image.setColorFilter(null); // Customers: 50,000
		if(awardEarned[31])
			turns100Image.setColorFilter(null); // Turns: 100
		if(awardEarned[32])
			turns250Image.setColorFilter(null); // Turns: 250
		if(awardEarned[33])
			turns500Image.setColorFilter(null); // Turns: 500
		if(awardEarned[34])
			turns1000Image.setColorFilter(null); // Turns: 1,000
		if(awardEarned[35])
			turns1500Image.setColorFilter(null); // Turns: 1,500
		// Indexes 36 to 46 carry no label here; their meaning comes from the matching awardText
		// rows, so reordering those rows or these checks changes which image is shown in colour.
		if(awardEarned[36])
			cars10Image.setColorFilter(null);
		if(awardEarned[37])
			cars20Image.setColorFilter(null);
		if(awardEarned[38])
			cars30Image.setColorFilter(null);
		if(awardEarned[39])
			cars40Image.setColorFilter(null);
		if(awardEarned[40])
			cars50Image.setColorFilter(null);
		if(awardEarned[41])
			honestyR25Image.setColorFilter(null);
		if(awardEarned[42])
			honestyR50Image.setColorFilter(null);
		if(awardEarned[43])
			honestyR75Image.setColorFilter(null);
		if(awardEarned[44])
			honestyRN25Image.setColorFilter(null);
		if(awardEarned[45])
			honestyRN50Image.setColorFilter(null);
		// Only earned images change; an image whose flag is false keeps the grey filter applied in
		// onCreate, since nothing here re-applies it.
		if(awardEarned[46])
			honestyRN75Image.setColorFilter(null);
	}
}
