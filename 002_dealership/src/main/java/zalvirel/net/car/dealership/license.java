/*
 * Runs the screen where the player buys or drops brand dealer licenses and takes a loan, keeping
 * game state in the "gameData" shared preferences and in the application's Global object. onCreate
 * only binds views and click handlers; onStart then fills the texts, button visibility and
 * per-turn loan prices through setButtons and setLoanButtons, so those run before any button can
 * be pressed. Buying a license charges its price from licenseData and sets a per-brand flag keyed
 * by the brand's name, with at most two held at once. Dropping one goes through a confirmation
 * dialog and then sellBrand, which turns that brand's parts and cars back into money. Each change
 * is committed through one shared editor, and the screen is redrawn by re-reading the preferences.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Activity for the license and loan screen. Brand indices run 1 to 8 and loan indices 1 to 3
 * throughout, so slot 0 of every array here is never read. The per-brand code is repeated once per
 * index instead of looped, so a change to one brand's behaviour has to be made in all eight
 * copies.
 */
public class license extends Activity
{
	/**
	 * Loan controls for loan types 1 to 3. Each button passes the same index to buyLoan and to
	 * loanPricePTurn.
	 */
	Button buyLoan1, buyLoan2, buyLoan3;
	TextView loan1Text, loan2Text, loan3Text, loansTitle2;
	/**
	 * Each brand has a buy/drop pair. setButtons shows exactly one button of each pair, depending
	 * on whether that brand's flag is stored as owned.
	 */
	Button buyBrand1, dropBrand1;
	Button buyBrand2, dropBrand2;
	Button buyBrand3, dropBrand3;
	Button buyBrand4, dropBrand4;
	Button buyBrand5, dropBrand5;
	Button buyBrand6, dropBrand6;
	Button buyBrand7, dropBrand7;
	Button buyBrand8, dropBrand8;
	TextView licenseBrand1Text, licenseBrand2Text, licenseBrand3Text, licenseBrand4Text, licenseBrand5Text, licenseBrand6Text, licenseBrand7Text, licenseBrand8Text;
	/**
	 * gameData and temp both open the same "gameData" preferences file, so values committed
	 * through edit are what temp reads back. Reads go through temp and writes through edit.
	 */
	SharedPreferences gameData;
	String PREFSDATA = "gameData";
	SharedPreferences.Editor edit;
	SharedPreferences temp;
	/**
	 * Application-wide game state shared with other screens. Brand names, car data, parts
	 * inventory and loan settings are all read from it, and buyLoan writes loan fields back to it.
	 */
	Global globalValues;
	RelativeLayout licenseRelativeLayout;
	/**
	 * Cached ownership flags, one per brand. setButtons reloads them from preferences, and each
	 * field's current value is the default used when that brand's key has never been stored.
	 */
	boolean brand1Owned = false;
	boolean brand2Owned = false;
	boolean brand3Owned = false;
	boolean brand4Owned = false;
	boolean brand5Owned = false;
	boolean brand6Owned = false;
	boolean brand7Owned = false;
	boolean brand8Owned = false;
	
	
	
	// License Prices
	long [] licenseData = new long[9];
	{
		// Prices are indexed by brand number 1 to 8, the same index used with brandNames and the
		// buy buttons. The buy handlers subtract these exact values from money.
		licenseData[1] = 20000;
		licenseData[2] = 25000;
		licenseData[3] = 25000;
		licenseData[4] = 40000;
		licenseData[5] = 40000;
		licenseData[6] = 40000;
		licenseData[7] = 60000;
		licenseData[8] = 70000;
	}
	/**
	 * Number of licenses held, mirrored in the "licenseAmount" preference. The buy handlers cap it
	 * at two, and dropBrand lowers it.
	 */
	int licenseAmount;
	int dealer;
	
	//Loan Prices
	int [] loanPricePTurn = new int[4];
	
	 /**
	  * Builds the screen without reading any game state. Text, visibility and loan prices are
	  * filled in later by onStart.
	  */
	 @Override
	    public void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        // The title bar has to be removed before setContentView, because window features
	        // cannot be requested once content is set.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.license);
	        
	        licenseRelativeLayout = (RelativeLayout) findViewById(R.id.licenseViewLayout);
	        
	        // The cast only works when the manifest names Global as the application class.
	        // Otherwise it throws ClassCastException at startup.
	        globalValues = (Global)getApplication();
	    
	        gameData = getSharedPreferences(PREFSDATA, MODE_PRIVATE);	
			// One editor is created here and shared by every handler. Each commit writes out
			// whatever has been put on it since the last commit.
			edit = gameData.edit();
	    
			temp = getSharedPreferences(PREFSDATA, MODE_PRIVATE);
			
			
			loansTitle2 = (TextView) findViewById(R.id.loansTitle2);
			loan1Text = (TextView) findViewById(R.id.loan1Text);
			loan2Text = (TextView) findViewById(R.id.loan2Text);
			loan3Text = (TextView) findViewById(R.id.loan3Text);
			licenseBrand1Text = (TextView) findViewById(R.id.licenseBrand1Text);
			licenseBrand2Text = (TextView) findViewById(R.id.licenseBrand2Text);
			licenseBrand3Text = (TextView) findViewById(R.id.licenseBrand3Text);
			licenseBrand4Text = (TextView) findViewById(R.id.licenseBrand4Text);
			licenseBrand5Text = (TextView) findViewById(R.id.licenseBrand5Text);
			licenseBrand6Text = (TextView) findViewById(R.id.licenseBrand6Text);
			licenseBrand7Text = (TextView) findViewById(R.id.licenseBrand7Text);
			licenseBrand8Text = (TextView) findViewById(R.id.licenseBrand8Text);
			
			buyLoan1 = (Button) findViewById(R.id.buyLoan1);
			buyLoan2 = (Button) findViewById(R.id.buyLoan2);
			buyLoan3 = (Button) findViewById(R.id.buyLoan3);
			buyBrand1 = (Button) findViewById(R.id.buyBrand1);
			dropBrand1 = (Button) findViewById(R.id.dropBrand1);
			buyBrand2 = (Button) findViewById(R.id.buyBrand2);
			dropBrand2 = (Button) findViewById(R.id.dropBrand2);
			buyBrand3 = (Button) findViewById(R.id.buyBrand3);
			dropBrand3 = (Button) findViewById(R.id.dropBrand3);
			buyBrand4 = (Button) findViewById(R.id.buyBrand4);
			dropBrand4 = (Button) findViewById(R.id.dropBrand4);
			buyBrand5 = (Button) findViewById(R.id.buyBrand5);
			dropBrand5 = (Button) findViewById(R.id.dropBrand5);
			buyBrand6 = (Button) findViewById(R.id.buyBrand6);
			dropBrand6 = (Button) findViewById(R.id.dropBrand6);
			buyBrand7 = (Button) findViewById(R.id.buyBrand7);
			dropBrand7 = (Button) findViewById(R.id.dropBrand7);
			buyBrand8 = (Button) findViewById(R.id.buyBrand8);
			dropBrand8 = (Button) findViewById(R.id.dropBrand8);
			
			// The price is read from loanPricePTurn at click time, not when the listener is made.
			// It is only correct after setLoanButtons has run in onStart.
			buyLoan1.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					buyLoan(loanPricePTurn[1], 1);
				}
			});
			buyLoan2.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					buyLoan(loanPricePTurn[2], 2);
				}
			});
			buyLoan3.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					buyLoan(loanPricePTurn[3], 3);
				}
			});
			// Buy handler for brand 1. The handlers for brands 2 to 8 are identical apart from the
			// index used with brandNames and licenseData.
			buyBrand1.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					// The cap is checked against the in-memory count. For example, with
					// licenseAmount at 2 the toast shows and no preference is read or changed.
					if (licenseAmount < 2)
					{
						// Only committed inside the purchase branch below. If the brand is already
						// owned, or its price is more than the money on hand, nothing is written,
						// and setButtons overwrites this in-memory increment with the stored count.
						licenseAmount++;
						long tempLong = 0;
						
						// Two guards. The brand must not already be flagged owned, and money must
						// be at least the price. With 20000 on hand, brand 1 at 20000 passes and
						// leaves 0, while brand 2 at 25000 is refused without any message.
						if (temp.getBoolean(globalValues.brandNames[1][0], false) == false && temp.getLong("money", 0) >= licenseData[1])
						{
							// The money value is read a second time with tempLong's 0 as the
							// default. The balance can never go below zero here, because the guard
							// has already checked it.
							tempLong = temp.getLong("money", tempLong);
							tempLong = tempLong - licenseData[1];
						
							edit.putBoolean(globalValues.brandNames[1][0], true);
							edit.putLong("money", tempLong);
							// The already incremented count is stored together with the flag and
							// the new balance. All three then go out in the single commit below.
							edit.putInt("licenseAmount", licenseAmount);
							edit.commit();
						}
						// Refreshes the screen and reloads licenseAmount from preferences. When
						// the key has never been written, the in-memory value is kept as the
						// default.
						setButtons();
					}
					else
					{
						// Reached when two licenses are already held. The player has to drop one
						// before buying another.
						Toast.makeText(getBaseContext(), "Cannot own more than 2 Dealer Licenses!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Only the brand's name, used as its preference key, and its index go to dropBrand.
			// The actual change waits until the dialog is confirmed.
			dropBrand1.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					dropBrand(globalValues.brandNames[1][0], 1);
				}
			});
			// Same flow as brand 1, using licenseData[2] and brandNames[2].
			buyBrand2.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					if (licenseAmount < 2)
					{
						licenseAmount++;
						long tempLong = 0;
						if (temp.getBoolean(globalValues.brandNames[2][0], false) == false && temp.getLong("money", 0) >= licenseData[2])
						{
							tempLong = temp.getLong("money", tempLong);
							tempLong = tempLong - licenseData[2];
						
							edit.putBoolean(globalValues.brandNames[2][0], true);
							edit.putLong("money", tempLong);
							edit.putInt("licenseAmount", licenseAmount);
							edit.commit();
						}
						setButtons();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Cannot own more than 2 Dealer Licenses!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			dropBrand2.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					dropBrand(globalValues.brandNames[2][0], 2);
				}
			});
			buyBrand3.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					if (licenseAmount < 2)
					{
						licenseAmount++;
						long tempLong = 0;
						if (temp.getBoolean(globalValues.brandNames[3][0], false) == false && temp.getLong("money", 0) >= licenseData[3])
						{
							tempLong = temp.getLong("money", tempLong);
							tempLong = tempLong - licenseData[3];
						
							edit.putBoolean(globalValues.brandNames[3][0], true);
							edit.putLong("money", tempLong);
							edit.putInt("licenseAmount", licenseAmount);
							edit.commit();
						}
						setButtons();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Cannot own more than 2 Dealer Licenses!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			dropBrand3.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					dropBrand(globalValues.brandNames[3][0], 3);
				}
			});
			// Same flow as brand 1, using index 4. Brands 4 to 6 all cost 40000.
			buyBrand4.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					if (licenseAmount < 2)
					{
						licenseAmount++;
						long tempLong = 0;
						if (temp.getBoolean(globalValues.brandNames[4][0], false) == false && temp.getLong("money", 0) >= licenseData[4])
						{
							tempLong = temp.getLong("money", tempLong);
							tempLong = tempLong - licenseData[4];
						
							edit.putBoolean(globalValues.brandNames[4][0], true);
							edit.putLong("money", tempLong);
							edit.putInt("licenseAmount", licenseAmount);
							edit.commit();
						}
						setButtons();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Cannot own more than 2 Dealer Licenses!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			dropBrand4.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					dropBrand(globalValues.brandNames[4][0], 4);
				}
			});
			buyBrand5.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					if (licenseAmount < 2)
					{
						licenseAmount++;
						long tempLong = 0;
						if (temp.getBoolean(globalValues.brandNames[5][0], false) == false && temp.getLong("money", 0) >= licenseData[5])
						{
							tempLong = temp.getLong("money", tempLong);
							tempLong = tempLong - licenseData[5];
						
							edit.putBoolean(globalValues.brandNames[5][0], true);
							edit.putLong("money", tempLong);
							edit.putInt("licenseAmount", licenseAmount);
							edit.commit();
						}
						setButtons();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Cannot own more than 2 Dealer Licenses!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			dropBrand5.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					dropBrand(globalValues.brandNames[5][0], 5);
				}
			});
			buyBrand6.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					if (licenseAmount < 2)
					{
						licenseAmount++;
						long tempLong = 0;
						if (temp.getBoolean(globalValues.brandNames[6][0], false) == false && temp.getLong("money", 0) >= licenseData[6])
						{
							tempLong = temp.getLong("money", tempLong);
							tempLong = tempLong - licenseData[6];
						
							edit.putBoolean(globalValues.brandNames[6][0], true);
							edit.putLong("money", tempLong);
							edit.putInt("licenseAmount", licenseAmount);
							edit.commit();
						}
						setButtons();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Cannot own more than 2 Dealer Licenses!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			dropBrand6.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					dropBrand(globalValues.brandNames[6][0], 6);
				}
			});
			buyBrand7.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					if (licenseAmount < 2)
					{
						licenseAmount++;
						long tempLong = 0;
						if (temp.getBoolean(globalValues.brandNames[7][0], false) == false && temp.getLong("money", 0) >= licenseData[7])
						{
							tempLong = temp.getLong("money", tempLong);
							tempLong = tempLong - licenseData[7];
						
							edit.putBoolean(globalValues.brandNames[7][0], true);
							edit.putLong("money", tempLong);
							edit.putInt("licenseAmount", licenseAmount);
							edit.commit();
						}
						setButtons();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Cannot own more than 2 Dealer Licenses!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			dropBrand7.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					dropBrand(globalValues.brandNames[7][0], 7);
				}
			});
			// Same flow as brand 1, using index 8, which is the most expensive license at 70000.
			buyBrand8.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					if (licenseAmount < 2)
					{
						licenseAmount++;
						long tempLong = 0;
						if (temp.getBoolean(globalValues.brandNames[8][0], false) == false && temp.getLong("money", 0) >= licenseData[8])
						{
							tempLong = temp.getLong("money", tempLong);
							tempLong = tempLong - licenseData[8];
						
							edit.putBoolean(globalValues.brandNames[8][0], true);
							edit.putLong("money", tempLong);
							edit.putInt("licenseAmount", licenseAmount);
							edit.commit();
						}
						setButtons();
					}
					else
					{
						Toast.makeText(getBaseContext(), "Cannot own more than 2 Dealer Licenses!", Toast.LENGTH_SHORT).show();
					}
				}
			});
			dropBrand8.setOnClickListener(new OnClickListener() 
			{	
				public void onClick(View v) 
				{
					dropBrand(globalValues.brandNames[8][0], 8);
				}
			});
	 }
	
	 /**
	  * Runs each time the screen becomes visible. State is reloaded here, not in onCreate, so the
	  * buttons reflect the latest preferences.
	  */
	 @Override
	 protected void onStart() 
	 {
	  	super.onStart();
	  	// Paired with unloadBG in onStop, on the same layout.
	  	globalValues.loadBG(licenseRelativeLayout);
	  	setButtons();
	  	// This has to run before a loan button is pressed, because it fills the loanPricePTurn
	  	// values that the loan handlers read.
	  	setLoanButtons();
	  	
	  	globalValues.partsOwned();
	 }
		
	 /**
	  * The activity finishes whenever it stops. Each visit therefore creates a fresh instance, and
	  * any loan views hidden earlier start out visible again.
	  */
	 @Override
	 protected void onStop() 
	 {
	  	super.onStop();   	
	  	globalValues.unloadBG(licenseRelativeLayout);
	  	finish();
	 } 
	 
	 /**
	  * The back key opens main and then still passes the event on. The default back handling also
	  * closes this activity.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			if(keyCode == KeyEvent.KEYCODE_BACK)
			{
				Intent main1 = new Intent(getBaseContext(), main.class);
	        	startActivity(main1);
			}
			return super.onKeyDown(keyCode, event);
		}
	 /**
	  * Shows a Yes/No dialog before dropping brand bName, where partsInvNumber is the 1 to 8 brand
	  * index. Nothing changes unless Yes is tapped.
	  */
	 private void dropBrand(final String bName, final int partsInvNumber)
		{
			final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
			dialog.setContentView(R.layout.drop_brand);
			// The dialog is cancelable, so Back dismisses it the same way No does, with no writes.
			dialog.setCancelable(true);
			
			Button buttonYes = (Button) dialog.findViewById(R.id.dropButtonYes);
			buttonYes.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{		
					// The ownership flag and the count are committed first. sellBrand then does
					// its own reads and its own commit for money and cars.
					edit.putBoolean(bName, false);
					
					// There is no lower bound here. setButtons clamps a negative stored count to 0
					// in memory, but it does not write the clamped value back.
					licenseAmount--;
					edit.putInt("licenseAmount", licenseAmount);
					
					edit.commit();
					// Sells everything tied to the dropped brand. setButtons runs afterwards so
					// the buy button for this brand reappears.
					sellBrand(partsInvNumber);	
					setButtons();
					dialog.cancel();
				}
			});
			Button buttonNo = (Button) dialog.findViewById(R.id.dropButtonNo);
			buttonNo.setOnClickListener(new OnClickListener() 
			{
				public void onClick(View v)
				{
					dialog.cancel();
				}
			});
			dialog.show();
		}
	 /**
	  * Pays out for a dropped brand. Every part category's stock in Global.partsInv is sold at
	  * full brandPartsPrice, that brand's parts keys are zeroed, and each of its car models on the
	  * lot is sold at 95 percent of its listed price. Only the chosen index's block runs, and the
	  * new carsOnLot and money are committed together at the end.
	  */
	 private void sellBrand(int partsBrandNumber)
	 {
		 int car1 = 0;
		 int car2 = 0;
		 int car3 = 0;
		 int car4 = 0;
		 
		 int carsOnLot = 0;
		 long money = 0;
		 
		 // Both values are read from preferences after dropBrand's commit. The other local
		 // counters begin at 0, which also serves as each getInt default.
		 carsOnLot = temp.getInt("carsOnLot", carsOnLot);
		 money = temp.getLong("money", money);
		 
		 // Parts Inv
		 for(int z = 0; z <= 9; z++)
		 {
			 // z runs over ten part categories, matching the ten Parts keys zeroed below. The
			 // value comes from the in-memory partsInv, not from preferences, and is zeroed there
			 // once credited.
			 money = money +  (globalValues.partsInv[partsBrandNumber][z] * globalValues.brandPartsPrice[partsBrandNumber][z]);
			 // The in-memory stock is cleared here, and the matching preference keys are zeroed in
			 // the brand block below. Without both steps the same parts could be credited again.
			 globalValues.partsInv[partsBrandNumber][z] = 0;
		 }
		 // Brand 1 owns car rows 1 to 4 of carData. Each brand n uses rows 4n-3 to 4n, where
		 // column 0 holds the preference key for the count on the lot and column 1 holds a price
		 // string.
		 if (partsBrandNumber == 1)
		 {
			 edit.putInt("yotoyaPartsBody",0);
			 edit.putInt("yotoyaPartsBrake",0);
			 edit.putInt("yotoyaPartsElect",0);
			 edit.putInt("yotoyaPartsEng",0);
			 edit.putInt("yotoyaPartsExhau",0);
			 edit.putInt("yotoyaPartsGener",0);
			 edit.putInt("yotoyaPartsInter",0);
			 edit.putInt("yotoyaPartsFluids",0);
			 edit.putInt("yotoyaPartsWheels",0);
			 edit.putInt("yotoyaPartsGlass",0);
			 				 
			 // A missing key yields car1's current value, which is 0 here. A model that was never
			 // stocked is therefore skipped.
			 car1 = temp.getInt(globalValues.carData[1][0], car1);
			 if (car1 > 0)
			 {
				 edit.putInt(globalValues.carData[1][0], 0);
				 carsOnLot = carsOnLot - car1;		
				 // Example: with a price string of "20000" and 3 cars, 20000 * 3 * 0.95 = 57000 is
				 // added. The cast truncates any fraction of the total, and Long.parseLong throws
				 // if the string is not a whole number.
				 money = (long) (money + (Long.parseLong(globalValues.carData[1][1])* car1 * .95));
			 }
			 car2 = temp.getInt(globalValues.carData[2][0], car2);
			 if (car2  > 0)
			 {
				 edit.putInt(globalValues.carData[2][0], 0);
				 carsOnLot = carsOnLot - car2;
				 money = (long) (money + (Long.parseLong(globalValues.carData[2][1])* car2 * .95));
			 }
			 car3 = temp.getInt(globalValues.carData[3][0], car3);
			 if (car3  > 0)
			 {
				 edit.putInt(globalValues.carData[3][0], 0);
				 carsOnLot = carsOnLot - car3;
				 money = (long) (money + (Long.parseLong(globalValues.carData[3][1])* car3 * .95));
			 }
			 car4 = temp.getInt(globalValues.carData[4][0], car4);
			 if (car4  > 0)
			 {
				 edit.putInt(globalValues.carData[4][0], 0);
				 carsOnLot = carsOnLot - car4;
				 money = (long) (money + (Long.parseLong(globalValues.carData[4][1])* car4 * .95));
			 }
		 }
		 // Brand 2 uses car rows 5 to 8. The car1 to car4 variables are reused, and each one's 0
		 // default still applies because the earlier blocks did not run.
		 if (partsBrandNumber == 2)
		 {
			 edit.putInt("dubPartsBody", 0);
			 edit.putInt("dubPartsBrake", 0);
			 edit.putInt("dubPartsElect", 0);
			 edit.putInt("dubPartsEng", 0);
			 edit.putInt("dubPartsExhau", 0);
			 edit.putInt("dubPartsGener", 0);
			 edit.putInt("dubPartsInter", 0);
			 edit.putInt("dubPartsFluids", 0);
			 edit.putInt("dubPartsWheels", 0);
			 edit.putInt("dubPartsGlass", 0);
		    		
			 car1 = temp.getInt(globalValues.carData[5][0], car1);
			 if (car1  > 0)
			 {
				 edit.putInt(globalValues.carData[5][0], 0);
				 carsOnLot = carsOnLot - car1;
				 money = (long) (money + (Long.parseLong(globalValues.carData[5][1])* car1 * .95));
			 }
			 car2 = temp.getInt(globalValues.carData[6][0], car2);
			 if (car2  > 0)
			 {
				 edit.putInt(globalValues.carData[6][0], 0);
				 carsOnLot = carsOnLot - car2;
				 money = (long) (money + (Long.parseLong(globalValues.carData[6][1])* car2 * .95));
			 }
			 car3 = temp.getInt(globalValues.carData[7][0], car3);
			 if (car3  > 0)
			 {
				 edit.putInt(globalValues.carData[7][0], 0);
				 carsOnLot = carsOnLot - car3;
				 money = (long) (money + (Long.parseLong(globalValues.carData[7][1])* car3 * .95));
			 }
			 car4 = temp.getInt(globalValues.carData[8][0], car4);
			 if (car4  > 0)
			 {
				 edit.putInt(globalValues.carData[8][0], 0);
				 carsOnLot = carsOnLot - car4;
				 money = (long) (money + (Long.parseLong(globalValues.carData[8][1])* car4 * .95));
			 }
			 
		 }
		 // Brand 3 uses car rows 9 to 12.
		 if (partsBrandNumber == 3)
		 {
			 edit.putInt("vordPartsBody", 0);
			 edit.putInt("vordPartsBrake", 0);
			 edit.putInt("vordPartsElect", 0);
			 edit.putInt("vordPartsEng", 0);
			 edit.putInt("vordPartsExhau", 0);
			 edit.putInt("vordPartsGener", 0);
			 edit.putInt("vordPartsInter", 0);
			 edit.putInt("vordPartsFluids", 0);
			 edit.putInt("vordPartsWheels", 0);
			 edit.putInt("vordPartsGlass", 0);
		 
			 car1 = temp.getInt(globalValues.carData[9][0], car1);
			 if (car1  > 0)
			 {
				 edit.putInt(globalValues.carData[9][0], 0);
				 carsOnLot = carsOnLot - car1;
				 money = (long) (money + (Long.parseLong(globalValues.carData[9][1])* car1 * .95));
			 }
			 car2 = temp.getInt(globalValues.carData[10][0], car2);
			 if (car2  > 0)
			 {
				 edit.putInt(globalValues.carData[10][0], 0);
				 carsOnLot = carsOnLot - car2;
				 money = (long) (money + (Long.parseLong(globalValues.carData[10][1])* car2 * .95));
			 }
			 car3 = temp.getInt(globalValues.carData[11][0], car3);
			 if (car3  > 0)
			 {
				 edit.putInt(globalValues.carData[11][0], 0);
				 carsOnLot = carsOnLot - car3;
				 money = (long) (money + (Long.parseLong(globalValues.carData[11][1])* car3 * .95));
			 }
			 car4 = temp.getInt(globalValues.carData[12][0], car4);
			 if (car4  > 0)
			 {
				 edit.putInt(globalValues.carData[12][0], 0);
				 carsOnLot = carsOnLot - car4;
				 money = (long) (money + (Long.parseLong(globalValues.carData[12][1])* car4 * .95));
			 }
			 
		 }
		
		 // Brand 4 uses car rows 13 to 16.
		 if (partsBrandNumber == 4)
		 {
			 edit.putInt("xsPartsBody", 0);
			 edit.putInt("xsPartsBrake", 0);
			 edit.putInt("xsPartsElect", 0);
			 edit.putInt("xsPartsEng", 0);
			 edit.putInt("xsPartsExhau", 0);
			 edit.putInt("xsPartsGener", 0);
			 edit.putInt("xsPartsInter", 0);
			 edit.putInt("xsPartsFluids", 0);
			 edit.putInt("xsPartsWheels", 0);
			 edit.putInt("xsPartsGlass", 0);
		 
			 car1 = temp.getInt(globalValues.carData[13][0], car1);
			 if (car1  > 0)
			 {
				 edit.putInt(globalValues.carData[13][0], 0);
				 carsOnLot = carsOnLot - car1;
				 money = (long) (money + (Long.parseLong(globalValues.carData[13][1])* car1 * .95));
			 }
			 car2 = temp.getInt(globalValues.carData[14][0], car2);
			 if (car2  > 0)
			 {
				 edit.putInt(globalValues.carData[14][0], 0);
				 carsOnLot = carsOnLot - car2;
				 money = (long) (money + (Long.parseLong(globalValues.carData[14][1])* car2 * .95));
			 }
			 car3 = temp.getInt(globalValues.carData[15][0], car3);
			 if (car3  > 0)
			 {
				 edit.putInt(globalValues.carData[15][0], 0);
				 carsOnLot = carsOnLot - car3;
				 money = (long) (money + (Long.parseLong(globalValues.carData[15][1])* car3 * .95));
			 }
			 car4 = temp.getInt(globalValues.carData[16][0], car4);
			 if (car4  > 0)
			 {
				 edit.putInt(globalValues.carData[16][0], 0);
				 carsOnLot = carsOnLot - car4;
				 money = (long) (money + (Long.parseLong(globalValues.carData[16][1])* car4 * .95));
			 }
		 }
		
		 // Brand 5 uses car rows 17 to 20.
		 if (partsBrandNumber == 5)
		 {
			 edit.putInt("gewPartsBody", 0);
			 edit.putInt("gewPartsBrake", 0);
			 edit.putInt("gewPartsElect", 0);
			 edit.putInt("gewPartsEng", 0);
			 edit.putInt("gewPartsExhau", 0);
			 edit.putInt("gewPartsGener", 0);
			 edit.putInt("gewPartsInter", 0);
			 edit.putInt("gewPartsFluids", 0);
			 edit.putInt("gewPartsWheels", 0);
			 edit.putInt("gewPartsGlass", 0);
		 
			 car1 = temp.getInt(globalValues.carData[17][0], car1);
			 if (car1  > 0)
			 {
				 edit.putInt(globalValues.carData[17][0], 0);
				 carsOnLot = carsOnLot - car1;
				 money = (long) (money + (Long.parseLong(globalValues.carData[17][1])* car1 * .95));
			 }
			 car2 = temp.getInt(globalValues.carData[18][0], car2);
			 if (car2  > 0)
			 {
				 edit.putInt(globalValues.carData[18][0], 0);
				 carsOnLot = carsOnLot - car2;
				 money = (long) (money + (Long.parseLong(globalValues.carData[18][1])* car2 * .95));
			 }
			 car3 = temp.getInt(globalValues.carData[19][0], car3);
			 if (car3  > 0)
			 {
				 edit.putInt(globalValues.carData[19][0], 0);
				 carsOnLot = carsOnLot - car3;
				 money = (long) (money + (Long.parseLong(globalValues.carData[19][1])* car3 * .95));
			 }
			 car4 = temp.getInt(globalValues.carData[20][0], car4);
			 if (car4  > 0)
			 {
				 edit.putInt(globalValues.carData[20][0], 0);
				 carsOnLot = carsOnLot - car4;
				 money = (long) (money + (Long.parseLong(globalValues.carData[20][1])* car4 * .95));
			 }
		 }
		
		 // Brand 6 uses car rows 21 to 24.
		 if (partsBrandNumber == 6)
		 {
			 edit.putInt("gePartsBody", 0);
			 edit.putInt("gePartsBrake", 0);
			 edit.putInt("gePartsElect", 0);
			 edit.putInt("gePartsEng", 0);
			 edit.putInt("gePartsExhau", 0);
			 edit.putInt("gePartsGener", 0);
			 edit.putInt("gePartsInter", 0);
			 edit.putInt("gePartsFluids", 0);
			 edit.putInt("gePartsWheels", 0);
			 edit.putInt("gePartsGlass", 0);
		 
			 car1 = temp.getInt(globalValues.carData[21][0], car1);
			 if (car1 > 0)
			 {
				 edit.putInt(globalValues.carData[21][0], 0);
				 carsOnLot = carsOnLot - car1;
				 money = (long) (money + (Long.parseLong(globalValues.carData[21][1])* car1 * .95));
			 }
			 car2 = temp.getInt(globalValues.carData[22][0], car2);
			 if (car2  > 0)
			 {
				 edit.putInt(globalValues.carData[22][0], 0);
				 carsOnLot = carsOnLot - car2;
				 money = (long) (money + (Long.parseLong(globalValues.carData[22][1])* car2 * .95));
			 }
			 car3 = temp.getInt(globalValues.carData[23][0], car3);
			 if (car3  > 0)
			 {
				 edit.putInt(globalValues.carData[23][0], 0);
				 carsOnLot = carsOnLot - car3;
				 money = (long) (money + (Long.parseLong(globalValues.carData[23][1])* car3 * .95));
			 }
			 car4 = temp.getInt(globalValues.carData[24][0], car4);
			 if (car4  > 0)
			 {
				 edit.putInt(globalValues.carData[24][0], 0);
				 carsOnLot = carsOnLot - car4;
				 money = (long) (money + (Long.parseLong(globalValues.carData[24][1])* car4 * .95));
			 }
		 }
		 // Brand 7 uses car rows 25 to 28.
		 if (partsBrandNumber == 7)
		 {
			 edit.putInt("seffariPartsBody", 0);
			 edit.putInt("seffariPartsBrake", 0);
			 edit.putInt("seffariPartsElect", 0);
			 edit.putInt("seffariPartsEng", 0);
			 edit.putInt("seffariPartsExhau", 0);
			 edit.putInt("seffariPartsGener", 0);
			 edit.putInt("seffariPartsInter", 0);
			 edit.putInt("seffariPartsFluids", 0);
			 edit.putInt("seffariPartsWheels", 0);
			 edit.putInt("seffariPartsGlass", 0);
		 
			 car1 = temp.getInt(globalValues.carData[25][0], car1);
			 if (car1  > 0)
			 {
				 edit.putInt(globalValues.carData[25][0], 0);
				 carsOnLot = carsOnLot - car1;
				 money = (long) (money + (Long.parseLong(globalValues.carData[25][1])* car1 * .95));
			 }
			 car2 = temp.getInt(globalValues.carData[26][0], car2);
			 if (car2  > 0)
			 {
				 edit.putInt(globalValues.carData[26][0], 0);
				 carsOnLot = carsOnLot - car2;
				 money = (long) (money + (Long.parseLong(globalValues.carData[26][1])* car2 * .95));
			 }
			 car3 = temp.getInt(globalValues.carData[27][0], car3);
			 if (car3  > 0)
			 {
				 edit.putInt(globalValues.carData[27][0], 0);
				 carsOnLot = carsOnLot - car3;
				 money = (long) (money + (Long.parseLong(globalValues.carData[27][1])* car3 * .95));
			 }
			 car4 = temp.getInt(globalValues.carData[28][0], car4);
			 if (car4  > 0)
			 {
				 edit.putInt(globalValues.carData[28][0], 0);
				 carsOnLot = carsOnLot - car4;
				 money = (long) (money + (Long.parseLong(globalValues.carData[28][1])* car4 * .95));
			 }
		 }
		 // Brand 8 reads only car rows 29 and 30, so this block has just two car checks.
		 if (partsBrandNumber == 8)
		 {
			 edit.putInt("leanzaPartsBody", 0);
			 edit.putInt("leanzaPartsBrake", 0);
			 edit.putInt("leanzaPartsElect", 0);
			 edit.putInt("leanzaPartsEng", 0);
			 edit.putInt("leanzaPartsExhau", 0);
			 edit.putInt("leanzaPartsGener", 0);
			 edit.putInt("leanzaPartsInter", 0);
			 edit.putInt("leanzaPartsFluids", 0);
			 edit.putInt("leanzaPartsWheels", 0);
			 edit.putInt("leanzaPartsGlass", 0);
		 
			 car1 = temp.getInt(globalValues.carData[29][0], car1);
			 if (car1 > 0)
			 {
				 edit.putInt(globalValues.carData[29][0], 0);
				 carsOnLot = carsOnLot - car1;
				 money = (long) (money + (Long.parseLong(globalValues.carData[29][1])* car1 * .95));
			 }
			 car2 = temp.getInt(globalValues.carData[30][0], car2);
			 if (car2 > 0)
			 {
				 edit.putInt(globalValues.carData[30][0], 0);
				 carsOnLot = carsOnLot - car2;
				 money = (long) (money + (Long.parseLong(globalValues.carData[30][1])* car2 * .95));
			 }
		 }
		 // The lot count and balance are written once, after every deduction and credit, so the
		 // commit stores the combined result.
		 edit.putInt("carsOnLot", carsOnLot);
		 edit.putLong("money", money);
		 edit.commit();
		
	 }
	 /**
	  * Reloads the license count and every ownership flag from preferences, rewrites the eight
	  * brand texts, and swaps each buy/drop pair to match. It is called on start and after every
	  * buy or drop.
	  */
	 private void setButtons()
	 {
		 // The field's current value is passed as the default, so it survives unchanged when no
		 // count has been stored yet.
		 licenseAmount = temp.getInt("licenseAmount", licenseAmount);
		 // A negative count, which can come from a drop, is treated as zero for the two-license
		 // cap.
		 if (licenseAmount < 0)
		 {
			 licenseAmount = 0;
		 }
		 dealer = temp.getInt("dealer", dealer);
		
		 // Each line shows name, second name field, price and labor, for example "… $20000" on the
		 // first line and "Labor $…" on the second. brandServiceData column 1 supplies the labor
		 // figure.
		 licenseBrand1Text.setText(globalValues.brandNames[1][0] + " " + globalValues.brandNames[1][1] + "  $" + licenseData[1] + "\n" +"Labor $" + globalValues.brandServiceData[1][1]);
		 licenseBrand2Text.setText(globalValues.brandNames[2][0] + " " + globalValues.brandNames[2][1] + "  $" + licenseData[2] + "\n" +"Labor $" + globalValues.brandServiceData[2][1]);
		 licenseBrand3Text.setText(globalValues.brandNames[3][0] + " " + globalValues.brandNames[3][1] + "  $" + licenseData[3] + "\n" +"Labor $" + globalValues.brandServiceData[3][1]);
		 licenseBrand4Text.setText(globalValues.brandNames[4][0] + " " + globalValues.brandNames[4][1] + "  $" + licenseData[4] + "\n" +"Labor $" + globalValues.brandServiceData[4][1]);
		 licenseBrand5Text.setText(globalValues.brandNames[5][0] + " " + globalValues.brandNames[5][1] + "  $" + licenseData[5] + "\n" +"Labor $" + globalValues.brandServiceData[5][1]);
		 licenseBrand6Text.setText(globalValues.brandNames[6][0] + " " + globalValues.brandNames[6][1] + "  $" + licenseData[6] + "\n" +"Labor $" + globalValues.brandServiceData[6][1]);
		 licenseBrand7Text.setText(globalValues.brandNames[7][0] + " " + globalValues.brandNames[7][1] + "  $" + licenseData[7] + "\n" +"Labor $" + globalValues.brandServiceData[7][1]);
		 licenseBrand8Text.setText(globalValues.brandNames[8][0] + " " + globalValues.brandNames[8][1] + "  $" + licenseData[8] + "\n" +"Labor $" + globalValues.brandServiceData[8][1]);
		 
		 
		// Show buy or drop button depending on which licenses are owned
		brand1Owned = temp.getBoolean(globalValues.brandNames[1][0], brand1Owned);
		brand2Owned = temp.getBoolean(globalValues.brandNames[2][0], brand2Owned);
		brand3Owned = temp.getBoolean(globalValues.brandNames[3][0], brand3Owned);
		brand4Owned = temp.getBoolean(globalValues.brandNames[4][0], brand4Owned);
		brand5Owned = temp.getBoolean(globalValues.brandNames[5][0], brand5Owned);
		brand6Owned = temp.getBoolean(globalValues.brandNames[6][0], brand6Owned);
		brand7Owned = temp.getBoolean(globalValues.brandNames[7][0], brand7Owned);
		brand8Owned = temp.getBoolean(globalValues.brandNames[8][0], brand8Owned);
		
		// Exactly one button of each pair is visible. An owned brand can only be dropped, and an
		// unowned brand can only be bought.
		if (brand1Owned == true)
		{
			buyBrand1.setVisibility(View.GONE);
			dropBrand1.setVisibility(View.VISIBLE);
		}
		else
		{
			buyBrand1.setVisibility(View.VISIBLE);
			dropBrand1.setVisibility(View.GONE);
		}
		if (brand2Owned == true)
		{
			buyBrand2.setVisibility(View.GONE);
			dropBrand2.setVisibility(View.VISIBLE);
		}
		else
		{
			buyBrand2.setVisibility(View.VISIBLE);
			dropBrand2.setVisibility(View.GONE);
		}
		if (brand3Owned == true)
		{
			buyBrand3.setVisibility(View.GONE);
			dropBrand3.setVisibility(View.VISIBLE);
		}
		else
		{
			buyBrand3.setVisibility(View.VISIBLE);
			dropBrand3.setVisibility(View.GONE);
		}
		if (brand4Owned == true)
		{
			buyBrand4.setVisibility(View.GONE);
			dropBrand4.setVisibility(View.VISIBLE);
		}
		else
		{
			buyBrand4.setVisibility(View.VISIBLE);
			dropBrand4.setVisibility(View.GONE);
		}
		if (brand5Owned == true)
		{
			buyBrand5.setVisibility(View.GONE);
			dropBrand5.setVisibility(View.VISIBLE);
		}
		else
		{
			buyBrand5.setVisibility(View.VISIBLE);
			dropBrand5.setVisibility(View.GONE);
		}
		if (brand6Owned == true)
		{
			buyBrand6.setVisibility(View.GONE);
			dropBrand6.setVisibility(View.VISIBLE);
		}
		else
		{
			buyBrand6.setVisibility(View.VISIBLE);
			dropBrand6.setVisibility(View.GONE);
		}
		if (brand7Owned == true)
		{
			buyBrand7.setVisibility(View.GONE);
			dropBrand7.setVisibility(View.VISIBLE);
		}
		else
		{
			buyBrand7.setVisibility(View.VISIBLE);
			dropBrand7.setVisibility(View.GONE);
		}
		if (brand8Owned == true)
		{
			buyBrand8.setVisibility(View.GONE);
			dropBrand8.setVisibility(View.VISIBLE);
		}
		else
		{
			buyBrand8.setVisibility(View.VISIBLE);
			dropBrand8.setVisibility(View.GONE);
		}
		
	 }
	 /**
	  * Starts a loan of type loanType, 1 to 3. The loan's principal is credited at once, and the
	  * turn count and per-turn payment are saved in both Global and preferences. No existing loan
	  * is checked here; the buttons are simply hidden while globalValues.loanTurns is above zero.
	  */
	 private void buyLoan(int loanAmountPTurn, int loanType)
	 {
		 // The turn count is reset to the default length, and the same value is committed as
		 // "loanTurns" below.
		 globalValues.loanTurns = globalValues.defalutLoanTurns;
		 globalValues.loanAmountPTurn = loanAmountPTurn;
		 globalValues.loanType = loanType;
		 long money = 0;
		 money = temp.getLong("money", money);
		 // The principal comes from loanData, while the repayment is the per-turn amount passed
		 // in. For example, a loan of 10000 at 10 percent over 10 turns adds 10000 now and records
		 // 1100 per turn.
		 money = money + globalValues.loanData[loanType];
		 
		 edit.putLong("money", money);
		 
		 edit.putInt("loanTurns", globalValues.defalutLoanTurns);
		 edit.putInt("loanAmountPTurn", globalValues.loanAmountPTurn);
		 edit.putInt("loanType", globalValues.loanType);
		 
		 edit.commit();
		 
		 // Redraws the loans area. Since loanTurns is now the default length, the offers are
		 // hidden if that length is above zero.
		 setLoanButtons();
	 }
	 /**
	  * Computes and shows the per-turn payment for each of the three loan offers. If a loan is
	  * outstanding, the offers are replaced with a summary of the remaining payments.
	  */
	 private void setLoanButtons()
	 {
		 loansTitle2.setText("1 Loan at a Time");
		 
		// Per-turn payment is principal * (1 + intRate/100) / defalutLoanTurns, with 100.0 forcing
		// floating-point math. For example, 10000 at intRate 10 over 10 turns gives 10000 * 1.10 /
		// 10 = 1100, and the int cast drops any fraction.
		loanPricePTurn[1] = (int) (globalValues.loanData[1] * (((globalValues.intRate/ 100.0) + 1.00)/ globalValues.defalutLoanTurns));
		loanPricePTurn[2] = (int) (globalValues.loanData[2] * (((globalValues.intRate/ 100.0) + 1.00)/ globalValues.defalutLoanTurns));
		loanPricePTurn[3] = (int) (globalValues.loanData[3] * (((globalValues.intRate/ 100.0) + 1.00)/ globalValues.defalutLoanTurns));
		 	
		// The loanDataText label is followed by the payment and the number of turns on a second
		// line.
		loan1Text.setText(globalValues.loanDataText[1] + "\n$" + loanPricePTurn[1] + " Over " + globalValues.defalutLoanTurns + " Turns");
		loan2Text.setText(globalValues.loanDataText[2] + "\n$" + loanPricePTurn[2] + " Over " + globalValues.defalutLoanTurns + " Turns");
		loan3Text.setText(globalValues.loanDataText[3] + "\n$" + loanPricePTurn[3] + " Over " + globalValues.defalutLoanTurns + " Turns");
		
		 // The in-memory Global turn count decides this, not the stored "loanTurns" value. There
		 // is no branch that makes these views visible again; that happens only because the
		 // activity is recreated after onStop.
		 if (globalValues.loanTurns > 0)
		 {
			 loansTitle2.setText("You have " + globalValues.loanTurns + " payments left at $" + globalValues.loanAmountPTurn + " per turn");
			 loan1Text.setVisibility(View.GONE);
			 loan2Text.setVisibility(View.GONE);
			 loan3Text.setVisibility(View.GONE);
			 buyLoan1.setVisibility(View.GONE);
			 buyLoan2.setVisibility(View.GONE);
			 buyLoan3.setVisibility(View.GONE);
		 }   	 
	 }
}
