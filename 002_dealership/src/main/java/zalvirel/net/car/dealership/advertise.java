/*
 * Lets the player choose sales and service tactics and buy timed ad campaigns, keeping every
 * choice in the "gameData" preferences file. onCreate binds the views, fills both spinners from
 * stored values through setSpinners, and wires ten buy buttons to placeAdButton with codes 1 to
 * 10. placeAdButton asks for confirmation; on yes it charges money and writes a bonus and a
 * length, and currentAd copies these into the Global application object and the two labels.
 * onStart loads the background and refreshes the labels, while onStop unloads the background and
 * finishes the activity.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class advertise extends Activity{
	
	TextView adCurrent, adCurrentService;
	Button buySmallAd7, buySmallAd14, buyMedAd7, buyMedAd14, buyHighAd7, buyHighAd14;		
	Button buyHighServiceAd7, buyHighServiceAd14, buyLowServiceAd7, buyLowServiceAd14;
	Spinner salesSpinner, serviceSpinner;
	
	/**
	 * Label arrays for the spinners; a label's position is the number saved for that tactic.
	 */
	String[] sales_spinner, service_spinner;
	ArrayAdapter<Object> salesSpin, serviceSpin;
	
	/**
	 * Days left for the showroom and service campaigns, as last read from the preferences by
	 * currentAd.
	 */
	int adLength, adLengthService;
	String PREFSDATA = "gameData";
    /**
     * Both handles open the same private file: reads go through temp and writes through edit,
     * which comes from gameData.
     */
    SharedPreferences temp, gameData;
    SharedPreferences.Editor edit;
    
    /**
     * Kept as long because the spinner reports ids as long; setSpinners narrows them back to int
     * positions.
     */
    long salesTactics=0, serviceTactics=0;
    
    Global globalValues;
    RelativeLayout advertiseRelativeLayout;
	
	public void onCreate(Bundle savedInstanceState) {    	
	     super.onCreate(savedInstanceState);
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	    	
	     setContentView(R.layout.advertise);		  
	     
	     advertiseRelativeLayout = (RelativeLayout) findViewById(R.id.advertiseViewLayout);
		 
		 // The cast holds only when the manifest declares Global as the application class.
		 globalValues = (Global) getApplication();
		 temp = getSharedPreferences(PREFSDATA, Activity.MODE_PRIVATE);
		 gameData = getSharedPreferences(PREFSDATA, Context.MODE_PRIVATE);
		 // One editor is shared by the spinner listeners and the purchase dialog, and each write
		 // path ends in its own commit.
		 edit = gameData.edit(); 	
		 salesSpinner = (Spinner) findViewById(R.id.salesSpinner);
		 serviceSpinner = (Spinner) findViewById(R.id.serviceSpinner);
		 adCurrent = (TextView) findViewById(R.id.adCurrent);
		 adCurrentService = (TextView) findViewById(R.id.adCurrentService);
		 buySmallAd7 = (Button) findViewById(R.id.buySmallAd7);
		 buySmallAd14 = (Button) findViewById(R.id.buySmallAd14);
		 buyMedAd7 = (Button) findViewById(R.id.buyMedAd7);
		 buyMedAd14 = (Button) findViewById(R.id.buyMedAd14);
		 buyHighAd7 = (Button) findViewById(R.id.buyHighAd7);
		 buyHighAd14 = (Button) findViewById(R.id.buyHighAd14);
		 buyHighServiceAd7 = (Button) findViewById(R.id.buyHighServiceAd7);
		 buyHighServiceAd14 = (Button) findViewById(R.id.buyHighServiceAd14);
		 buyLowServiceAd7 = (Button) findViewById(R.id.buyLowServiceAd7);
		 buyLowServiceAd14 = (Button) findViewById(R.id.buyLowServiceAd14);
		
		// 	Fill in the spinners
		setSpinners();
		
		salesSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
				  // An ArrayAdapter's item id is its position, so id equals pos; choosing "Fake
				  // Ad" stores 2.
				  edit.putLong("salesTactics", id);
				  edit.commit();
				  salesTactics = id;
			}
			public void onNothingSelected(AdapterView<?> parent) {
				  // nothing to do here
			}
		});		
		
		serviceSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
				  // Same scheme for service, so "Sneaky Mechanic ---" stores 3.
				  edit.putLong("serviceTactics", id);
				  edit.commit();
				  serviceTactics = id;
			}
			public void onNothingSelected(AdapterView<?> parent) {
				  // nothing to do here
			}
		});
				
		// Codes 1 to 6 buy showroom ads in pairs (small, medium, high), with the odd code of each
		// pair the short run; codes 7 to 10 buy service ads.
		buySmallAd7.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(1); 
			}});
		
		buySmallAd14.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(2); 
			}});
		
		buyMedAd7.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(3); 
			}});
		
		buyMedAd14.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(4); 
			}});
		
		buyHighAd7.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(5); 
			}});
		
		buyHighAd14.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(6); 
			}});
		
		buyHighServiceAd7.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(7); 
			}});
		
		buyHighServiceAd14.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(8); 
			}});
		
		buyLowServiceAd7.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(9); 
			}});
		
		buyLowServiceAd14.setOnClickListener(new OnClickListener() {			
 			public void onClick(View v) {				
 				placeAdButton(10); 
			}});		
	} 
	
	/**
	 * Runs on each return to the screen, so the labels show any campaign changed elsewhere since
	 * the last visit.
	 */
	protected void onStart() {
   	     super.onStart();  	   	
   	  	globalValues.loadBG(advertiseRelativeLayout);
   	  	currentAd();   		
    }
	
	/**
	 * Finishing here means a later visit rebuilds the screen through onCreate.
	 */
	protected void onStop() {
   	     super.onStop();  	   	
   	  	globalValues.unloadBG(advertiseRelativeLayout);
	    finish();
    } 

	/**
	 * Starts the main screen, then passes the key on, so the default back handling still closes
	 * this activity.
	 */
	public boolean onKeyDown (int keyCode, KeyEvent event) 
    {    	
	    if (keyCode == KeyEvent.KEYCODE_BACK)
		{	
	    	Intent main = new Intent(getBaseContext(), main.class);
	     	startActivity(main);
		}  
	    return super.onKeyDown (keyCode, event);
    }
	
	private void setSpinners() {
		// The default is the field's current value, which is 0 on a first run, so "None" is
		// selected.
		salesTactics = temp.getLong("salesTactics", salesTactics);
		serviceTactics = temp.getLong("serviceTactics", serviceTactics);
		
		// Saved tactics are indexes into this array, so reordering the entries would change the
		// meaning of stored data.
		sales_spinner = new String[5];			
		sales_spinner[0] = "None";
		sales_spinner[1] = "Bait & Switch";
		sales_spinner[2] = "Fake Ad";
		sales_spinner[3] = "Rush Sales";
		sales_spinner[4] = "Slow Sales";
		
		service_spinner = new String[6];
		service_spinner[0] = "None";
		service_spinner[1] = "Guilt Trip -";
		service_spinner[2] = "Parts Upgrade --";
		service_spinner[3] = "Sneaky Mechanic ---";
		service_spinner[4] = "Straightforward Mechanic +";
		service_spinner[5] = "Honest Mechanic +++";
		
		salesSpin = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, sales_spinner);
		serviceSpin = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, service_spinner);	
		 		 
		salesSpinner.setAdapter(salesSpin);
		// The saved value is used directly as a position and must lie between 0 and 4 for this
		// array.
		salesSpinner.setSelection((int) salesTactics);
		
		serviceSpinner.setAdapter(serviceSpin);
		serviceSpinner.setSelection((int) serviceTactics);        
	}
	
	/**
	 * Price table by code: 1 costs 500 (bonus 1, 2 days), 2 costs 1000 (bonus 1, 5 days), 3 costs
	 * 750 (bonus 2, 2 days), 4 costs 1500 (bonus 2, 5 days), 5 costs 1000 (bonus 3, 2 days), 6
	 * costs 2000 (bonus 3, 5 days), 7 costs 500 (service 3, 2 days), 8 costs 1000 (service 3, 5
	 * days), 9 costs 500 (service 4, 2 days), 10 costs 1000 (service 4, 5 days).
	 */
	private void placeAdButton(final int adType) {
    	final Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
        dialog.setContentView(R.layout.advertise_popup);
        dialog.setCancelable(true);
        
      	Button buttonYes = (Button) dialog.findViewById(R.id.placeAdButtonYes);
      	// The checks are separate ifs, but adType has a single value, so at most one branch runs
      	// per press.
      	buttonYes.setOnClickListener(new OnClickListener() {			
			public void onClick(View v) {
 				if (adType == 1 && temp.getLong("money", 0) >= 500) {
 					edit.putInt("advertiseBonus", 1);
 				    edit.putInt("adLength", 2);
 				    long tempLong = 0;
 				    // Takes the price from the stored money. For example, with 3000 saved, type 1
 				    // leaves 2500; with less than the price saved, nothing is placed. The money,
 				    // bonus and length all go out in one commit.
 				    tempLong = temp.getLong("money", tempLong) - 500;
 				    edit.putLong("money", tempLong);
 				    edit.commit();
 				    currentAd();
 				}
 				
 				// Each long showroom run costs twice its short run and lasts 5 days instead of 2;
 				// with 800 saved, code 2 fails its check and nothing is written.
 				if (adType == 2 && temp.getLong("money", 0) >= 1000) {
 					edit.putInt("advertiseBonus", 1);
 				    edit.putInt("adLength", 5);
 				    long tempLong = 0;
 				    tempLong = temp.getLong("money", tempLong) - 1000;
 				    edit.putLong("money", tempLong);
 				    edit.commit();	
 				    currentAd();
 				}		
 				
 				if (adType == 3 && temp.getLong("money", 0) >= 750) {
 					edit.putInt("advertiseBonus", 2);
 				    edit.putInt("adLength", 2);
 				    long tempLong = 0;
 				    tempLong = temp.getLong("money", tempLong) - 750;
 				    edit.putLong("money", tempLong);
 				    edit.commit();	
 				    currentAd();
 				}
 				
 				if (adType == 4 && temp.getLong("money", 0) >= 1500) {
 					edit.putInt("advertiseBonus", 2);
 				    edit.putInt("adLength", 5);
 				    long tempLong = 0;
 				    tempLong = temp.getLong("money", tempLong) - 1500;
 				    edit.putLong("money", tempLong);
 				    edit.commit();
 				    currentAd();
 				}
 				
 				// Bonus 3 is what currentAd labels as the Large showroom campaign.
 				if (adType == 5 && temp.getLong("money", 0) >= 1000) {
 					edit.putInt("advertiseBonus", 3);
 				    edit.putInt("adLength", 2);	
 				    long tempLong = 0;
 				    tempLong = temp.getLong("money", tempLong) - 1000;
 				    edit.putLong("money", tempLong);
 				    edit.commit();	
 				    currentAd();
 				}
 				
 				if (adType == 6 && temp.getLong("money", 0) >= 2000) {
 					edit.putInt("advertiseBonus", 3);
 				    edit.putInt("adLength", 5);
 				    long tempLong = 0;
 				    tempLong = temp.getLong("money", tempLong) - 2000;
 				    edit.putLong("money", tempLong);
 				    edit.commit();
 				    currentAd();
 				}
 				
 				// Service purchases write their own keys, so a service campaign and a showroom
 				// campaign can run together; a new purchase of the same kind replaces the old
 				// bonus and resets its days.
 				if (adType == 7 && temp.getLong("money", 0) >= 500) {
 					edit.putInt("advertiseBonusService", 3);
 				    edit.putInt("adLengthService", 2);
 				    long tempLong = 0;
 				    tempLong = temp.getLong("money", tempLong) - 500;
 				    edit.putLong("money", tempLong);
 				    edit.commit();
 				   currentAd();
 				}
 				
 				if (adType == 8 && temp.getLong("money", 0) >= 1000) {
 					edit.putInt("advertiseBonusService", 3);
 				    edit.putInt("adLengthService", 5);
 				    long tempLong = 0;
 				    tempLong = temp.getLong("money", tempLong) - 1000;
 				    edit.putLong("money", tempLong);
 				    edit.commit();
 				    currentAd();
 				}
 				
 				if (adType == 9 && temp.getLong("money", 0) >= 500) {
 					edit.putInt("advertiseBonusService", 4);
 				    edit.putInt("adLengthService", 2);
 				    long tempLong = 0;
 				    tempLong = temp.getLong("money", tempLong) - 500;
 				    edit.putLong("money", tempLong);
 				    edit.commit();	
 				    currentAd();
 				}
 				
 				if (adType == 10 && temp.getLong("money", 0) >= 1000) {
 					edit.putInt("advertiseBonusService", 4);
 				    edit.putInt("adLengthService", 5);
 				    long tempLong = 0;
 				    tempLong = temp.getLong("money", tempLong) - 1000;
 				    edit.putLong("money", tempLong);
 				    edit.commit();	
 				    currentAd();
 				}
 				// Runs whether or not a purchase went through, so a failed money check just closes
 				// the dialog without a message.
 				dialog.cancel();
 			}
      	});       
        // The no button only closes the dialog and writes nothing.
        Button buttonNo = (Button) dialog.findViewById(R.id.placeAdButtonNo);
        buttonNo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                 dialog.cancel();
            }
        });     
        dialog.show();
     }			
	
	/**
	 * Missing keys fall back to the values already held, so before any purchase the Global bonuses
	 * and lengths stay as they were.
	 */
	private void currentAd() {
			
		globalValues.advertiseBonus = temp.getInt("advertiseBonus", globalValues.advertiseBonus);
		adLength = temp.getInt("adLength", adLength);	
		
		System.out.println("advertiseBonus " + globalValues.advertiseBonus + " adLength " + adLength);
		
		globalValues.advertiseBonusService = temp.getInt("advertiseBonusService", globalValues.advertiseBonusService);
		adLengthService = temp.getInt("adLengthService", adLengthService);	
		
		// The showroom label is rewritten only for bonus 1, 2 or 3 (Small, Medium, Large), so any
		// other value keeps the layout's text; for example, bonus 2 with 5 days left shows Medium
		// and 5.
		System.out.println("advertiseBonusService " + globalValues.advertiseBonusService + " adLengthService " + adLengthService);
		
		// Change text of the current ad campaign labels
		if (globalValues.advertiseBonus == 1)
		   adCurrent.setText("Current Showroom Ad Campaign: Small " + " Days Left: " + Integer.toString(adLength));
		else if (globalValues.advertiseBonus == 2)
			adCurrent.setText("Current Showroom Ad Campaign: Medium " + " Days Left: " + Integer.toString(adLength));
		else if (globalValues.advertiseBonus == 3)
			adCurrent.setText("Current Showroom Ad Campaign: Large " + " Days Left: " + Integer.toString(adLength));
		
		// Only service bonus 3 (maintenance) and 4 (brakes) change the text; any other value
		// leaves the label untouched.
		if (globalValues.advertiseBonusService == 3)
			adCurrentService.setText("Maintenance Service Ad Campaign Days Left: " + Integer.toString(adLengthService));
		else if (globalValues.advertiseBonusService == 4)
			adCurrentService.setText("Brakes Service Ad Campaign Days Left: " + Integer.toString(adLengthService));	
		
	}
	
}
