/*
 * Shows one of 30 car models at a time, lets the player page through them or jump to a brand, and
 * lets them buy the model on screen. Game state lives in the "gameData" SharedPreferences: the
 * selected car index, money, the number of cars on the lot, a count per model keyed by model name,
 * and award flags. The Global application object supplies the carData, lotStats and awardText
 * tables. Every change of selection first saves car, then refreshes the owned count, the buy
 * button's visibility and the picture and text, in that order. A purchase takes the dealer price
 * off the balance, raises the counts and commits, then runs awards, which may pay a bonus when the
 * lot reaches a size milestone.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class cars extends Activity {
//The cars activity. Displays the car and allows you to buy
	String PREFSDATA = "gameData";
	/**
	 * temp and gameData open the same preferences file. Reads go through temp and writes go
	 * through edit, so anything committed through edit is seen by later temp reads.
	 */
	SharedPreferences temp;
	SharedPreferences gameData;
	SharedPreferences.Editor edit;
	
	/**
	 * Selected model, from 1 to 30. It indexes rows of carData and picks the drawable, and it
	 * stays 1 when no "car" value has been saved yet.
	 */
	int car=1;
	ImageView carPic;
	TextView carDescription;
	TextView carInfo;
	TextView carAmount;
	TextView noCars;
	Button buyCar;
	Global globalValues;
	TextView carsOnLotCars;
	/**
	 * Cars currently on the lot. It is loaded and clamped in onStart and raised by one per
	 * purchase; awards and the buy check compare it against limits.
	 */
	int carsOnLot=0;
	int day;
	long money;
	TextView moneyText;
	int qty;
	String qtyTemp;
	long tempLongParts=0;
	String awardsText="";
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     
	     // requestWindowFeature has to run before setContentView, because Android refuses window
	     // features once content has been added.
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
         
         setContentView(R.layout.cars);
         
         // The cast only succeeds if the application object is a Global. globalValues is the
         // source of every data table used below.
         globalValues = (Global) cars.this.getApplication();	
		 
		 moneyText = (TextView) findViewById(R.id.moneyCars);
		 carsOnLotCars = (TextView) findViewById(R.id.carsOnLotCars);
		
		 temp = cars.this.getSharedPreferences(PREFSDATA, Context.MODE_PRIVATE); //used to retrieve values
		 gameData = cars.this.getSharedPreferences(PREFSDATA, Context.MODE_PRIVATE); //used to store values
		 edit = gameData.edit();
         carPic = (ImageView) findViewById(R.id.carPic);
         carDescription = (TextView) findViewById(R.id.carDescription);
         carInfo = (TextView) findViewById(R.id.carText);
         carAmount = (TextView) findViewById(R.id.carAmount);
         buyCar = (Button) findViewById(R.id.buyCar);
         
         noCars = (TextView) findViewById(R.id.noCars);                 
                       
         
         Button leftButton = (Button) findViewById(R.id.leftArrow);
         Button rightButton = (Button) findViewById(R.id.rightArrow);
         
         //Car brand buttons
         Button yotoyaButton = (Button) findViewById(R.id.yotoya_car_button);
         Button dubButton = (Button) findViewById(R.id.dub_car_button);
         Button vordButton = (Button) findViewById(R.id.vord_car_button);
         Button xsButton = (Button) findViewById(R.id.xs_car_button);
         Button gewButton = (Button) findViewById(R.id.gew_car_button);
         Button geButton = (Button) findViewById(R.id.ge_car_button);
         Button seffariButton = (Button) findViewById(R.id.seffari_car_button);
         Button leanzaButton = (Button) findViewById(R.id.leanza_car_button);
                 
        		 // Restores the last model viewed and the saved day. If no day was saved, day
        		 // stays 0, which checkLicense treats like a weekday.
        		 car = temp.getInt("car", car);
        		 day = temp.getInt("day",day);
        		
        //Starting button listeners         
         yotoyaButton.setOnClickListener(new OnClickListener() {	            	
           	 public void onClick(View v) {            		 
            	 // Brand buttons jump to that brand's first model. Models come in blocks of four,
            	 // so the starting indexes are 1, 5, 9, 13, 17, 21, 25 and 29, matching the
            	 // drawable order in setCarAndText.
            	 displayCar(1);           	                          	
             }
         });
         
         dubButton.setOnClickListener(new OnClickListener() {	            	
           	 public void onClick(View v) {            		 
            	 displayCar(5);           	                          	
             }
         });
                 
         vordButton.setOnClickListener(new OnClickListener() {	            	
           	 public void onClick(View v) {            		 
            	 displayCar(9);           	                          	
             }
         });
         
         xsButton.setOnClickListener(new OnClickListener() {	            	
           	 public void onClick(View v) {            		 
            	 displayCar(13);           	                          	
             }
         });
         
         gewButton.setOnClickListener(new OnClickListener() {	            	
           	 public void onClick(View v) {            		
            	 displayCar(17);           	                          	
             }
         });
         
         geButton.setOnClickListener(new OnClickListener() {	            	
           	 public void onClick(View v) {            		
            	 displayCar(21);           	                          	
             }
         });
         
         seffariButton.setOnClickListener(new OnClickListener() {	            	
           	 public void onClick(View v) {            		
            	 displayCar(25);           	                          	
             }
         });
         
         leanzaButton.setOnClickListener(new OnClickListener() {	            	
           	 public void onClick(View v) {            		
            	 displayCar(29);           	                          	
             }
         });
         
         
         leftButton.setOnClickListener(new OnClickListener() {	            	
             public void onClick(View v) {            	 
            	 // Steps back with wraparound: from 1, car becomes 0 and is committed, then it is
            	 // reset to 30 and committed again. The wrap must happen before the refresh calls,
            	 // because all three index carData with car.
            	 car=car-1;
            	 edit.putInt("car", car);
            	 edit.commit();
            	 if (car<1)
            	 {
            		 car=30;
            		 edit.putInt("car", car);
                	 edit.commit();
            	 }
            	 // Shows the owned count, then sets the buy button's visibility, then the picture
            	 // and text, all for the new index.
            	 carsOwned();
            	 checkLicense();
            	 setCarAndText();
             }
         });
         
         rightButton.setOnClickListener(new OnClickListener() {
         	 public void onClick(View v) {
         		 // Steps forward with wraparound: from 30, car becomes 31 and is then reset to 1
         		 // before it is used.
         		 car=car+1;
            	 edit.putInt("car", car);
            	 edit.commit();
            	 if (car>30)
            	 {
            		 car=1;
            		 edit.putInt("car", car);
                	 edit.commit();
            	 }
            	 carsOwned();
            	 checkLicense();
            	 setCarAndText();
             }
         });
         
         buyCar.setOnClickListener(new OnClickListener() {	            	
           	 public void onClick(View v) {
           		// Buying is allowed only while the lot holds fewer cars than the capacity in
           		// lotStats for the current lot and the money on hand covers the dealer price;
           		// otherwise a tap does nothing. carsOnLot is the count loaded in onStart and
           		// raised by each purchase.
           		if(carsOnLot<globalValues.lotStats[globalValues.lot][0] && temp.getLong("money", 0)>=Long.parseLong(globalValues.carData[car][1])){
           			buyCar(globalValues.carData[car][0], globalValues.carData[car][1]);        			
           		}
             }
         });
        
	 }
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Refreshes the screen each time it becomes visible, from the car index restored in
		// onCreate.
		money();
		checkLicense();
		setCarAndText();  
		
		// Copies the saved lot into the shared Global field. The buy handler uses that field to
		// pick the capacity row in lotStats.
		globalValues.lot = temp.getInt("lot", globalValues.lot);
		carsOnLot = temp.getInt("carsOnLot", carsOnLot);
		// Negative saved counts are clamped to 0 before they are shown or compared with the lot
		// capacity.
		if(carsOnLot<0){
			carsOnLot=0;
		}
		carsOnLotCars.setText(Integer.toString(carsOnLot));
		carsOwned();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Frees the car picture, then finish() ends the activity whenever it stops. Leaving by any
		// route therefore destroys it, and the next visit runs onCreate again.
		globalValues.unloadImage(carPic);
		finish();		
    }  	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // Back opens the main screen. The event is still passed to super, whose default
	        // handling of back finishes this activity.
	        Intent mainIntent = new Intent(getBaseContext(), main.class);
	        startActivity(mainIntent);
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	private void displayCar(int car){
		
		// The parameter shadows the field, so this.car is needed to store the new selection.
		this.car=car;
   	 	edit.putInt("car", this.car);
   	 	edit.commit();
   	 	carsOwned();
   	 	checkLicense();
        setCarAndText();
	}
	
	private void awards()
	{
		// Checks five lot-size milestones of 10, 20, 30, 40 and 50 cars, using awardText rows 36
		// to 40. Column 0 is the preference key for the earned flag, column 1 the award text and
		// column 3 the bonus. A bonus is paid only while its flag is false and then sets the flag,
		// so each milestone pays once. If no flags are saved and carsOnLot is 25, both the 10 and
		// 20 bonuses are paid in one call.
		boolean[] tempAward = new boolean[5];
		// Reads the balance back from preferences, which buyCar has already committed with the
		// price taken off.
		money = temp.getLong("money", money);
		
		tempAward[0] = temp.getBoolean(globalValues.awardText[36][0], tempAward[0]);
		if (carsOnLot>=10 && !tempAward[0])
		{
			edit.putBoolean(globalValues.awardText[36][0], true);
			money +=Long.parseLong(globalValues.awardText[36][3]);
			edit.putLong("money", money);
			awardsText = globalValues.awardText[36][1]+"\n+$"+Long.parseLong(globalValues.awardText[36][3]);
			edit.commit();
		}
		tempAward[1] = temp.getBoolean(globalValues.awardText[37][0], tempAward[1]);
		if (carsOnLot>=20 && !tempAward[1])
		{
			edit.putBoolean(globalValues.awardText[37][0], true);
			money +=Long.parseLong(globalValues.awardText[37][3]);
			edit.putLong("money", money);
			awardsText = globalValues.awardText[37][1]+"\n+$"+Long.parseLong(globalValues.awardText[37][3]);
			edit.commit();
		}
		tempAward[2] = temp.getBoolean(globalValues.awardText[38][0], tempAward[2]);
		if (carsOnLot>=30 && !tempAward[2])
		{
			edit.putBoolean(globalValues.awardText[38][0], true);
			money +=Long.parseLong(globalValues.awardText[38][3]);
			edit.putLong("money", money);
			awardsText = globalValues.awardText[38][1]+"\n+$"+Long.parseLong(globalValues.awardText[38][3]);
			edit.commit();
		}
		tempAward[3] = temp.getBoolean(globalValues.awardText[39][0], tempAward[3]);
		if (carsOnLot>=40 && !tempAward[3])
		{
			edit.putBoolean(globalValues.awardText[39][0], true);
			money +=Long.parseLong(globalValues.awardText[39][3]);
			edit.putLong("money", money);
			awardsText = globalValues.awardText[39][1]+"\n+$"+Long.parseLong(globalValues.awardText[39][3]);
			edit.commit();
		}
		tempAward[4] = temp.getBoolean(globalValues.awardText[40][0], tempAward[4]);
		if (carsOnLot>=50 && !tempAward[4])
		{
			edit.putBoolean(globalValues.awardText[40][0], true);
			money +=Long.parseLong(globalValues.awardText[40][3]);
			edit.putLong("money", money);
			awardsText+=globalValues.awardText[40][1]+"\n+$"+Long.parseLong(globalValues.awardText[40][3]);
			edit.commit();
		}
		// Shows the balance after any bonuses have been added.
		moneyText.setText(Long.toString(money));
	}
	
	private void setCarAndText()
	{
		//Set image and description of specified car
        //With the car we loaded, set the image and description        
		if (car==1)
	    	{
				carPic.setImageResource(R.drawable.car1_yotoya_cheapolla);
	    	} else     	
		if (car==2)
	    	{
				carPic.setImageResource(R.drawable.car2_yotoya_ramy);
	    	} else    
		if (car==3)
	    	{
				carPic.setImageResource(R.drawable.car3_yotoya_plateau);
	    	} else    
		if (car==4)
	    	{
				carPic.setImageResource(R.drawable.car4_yotoya_4walker);
	    	} else
		if (car==5)
	    	{
				carPic.setImageResource(R.drawable.car5_dub_zeppa);
	    	} else    	
		if (car==6)
	    	{
				carPic.setImageResource(R.drawable.car6_dub_pst);
	    	} else  
		if (car==7)
	    	{
				carPic.setImageResource(R.drawable.car7_dub_gcy);
	    	} else  
		if (car==8)
	    	{
				carPic.setImageResource(R.drawable.car8_dub_eon);
	    	} else if (car==9)
		    {
					carPic.setImageResource(R.drawable.car9_vord_fission);
		    } else   
		if (car==10)
	    	{
				carPic.setImageResource(R.drawable.car10_vord_pony);
	    	} else 
		if (car==11)
	    	{
				carPic.setImageResource(R.drawable.car11_vord_adventurer);
	    	} else 
		if (car==12)
	    	{
				carPic.setImageResource(R.drawable.car12_vord_v550);
	    	} else 
		if (car==13)
	    	{
				carPic.setImageResource(R.drawable.car13_xs_x1);
	    	} else 
		if (car==14)
	    	{
				carPic.setImageResource(R.drawable.car14_xs_x2);
	    	} else 
		if (car==15)
	    	{
				carPic.setImageResource(R.drawable.car15_xs_xxs);
	    	} else 
		if (car==16)
	    	{
				carPic.setImageResource(R.drawable.car16_xs_xz);
	    	} else 
		if (car==17)
	    	{
				carPic.setImageResource(R.drawable.car17_gew_195);
	    	} else 
		if (car==18)
	    	{
				carPic.setImageResource(R.drawable.car18_gew_395);
	    	} else 
		if (car==19)
	    	{
				carPic.setImageResource(R.drawable.car19_gew_595);
	    	} else 
		if (car==20)
	    	{
				carPic.setImageResource(R.drawable.car20_gew_n5);
	    	} else 
		if (car==21)
	    	{
				carPic.setImageResource(R.drawable.car21_ge_royal);
	    	} else 		
		if (car==22)
	    	{
				carPic.setImageResource(R.drawable.car22_ge_tcx);
	    	} else
		if (car==23)
	    	{
				carPic.setImageResource(R.drawable.car23_ge_rover);
	    	} else     
		if (car==24)
	    	{
				carPic.setImageResource(R.drawable.car24_ge_corvear);
	    	} else
		if (car==25)
	    	{
				carPic.setImageResource(R.drawable.car25_seffari_florida);
	    	} else
		if (car==26)
	    	{
				carPic.setImageResource(R.drawable.car26_seffari_569sicilia);
	    	} else 	
		if (car==27)
	    	{
				carPic.setImageResource(R.drawable.car27_seffari_ee);
	    	} else 		
		if (car==28)
	    	{
				carPic.setImageResource(R.drawable.car28_seffari_699dcb);
	    	} else 
		if (car==29)
	    	{
				carPic.setImageResource(R.drawable.car29_leanza_andiamo);
	    	} else 
    		{
				carPic.setImageResource(R.drawable.car30_leanza_cava);
	    	}   	        
        // carData columns used here: 0 is the name, 1 the dealer price, 2 the retail price, 5 the
        // description. Column 3 fills carInfo and is also the preference key that checkLicense
        // reads.
        carDescription.setText(globalValues.carData[car][0]+" Dealer: $"+globalValues.carData[car][1]+" Retail: $"+globalValues.carData[car][2]+" Description: "+globalValues.carData[car][5]);
        carInfo.setText("     "+globalValues.carData[car][3]);
	}
	
	/**
	 * The caller has checked the price against the balance. The per-model
	 * count is stored under the model name, the same key carsOwned reads. All three values are
	 * committed before awards() runs, since awards reads money back from preferences.
	 */
	private void buyCar(String car, String carPrice){
		long tempLong = 0;
		int newCarCount=0;
		// The balance is read again from preferences rather than from the money field, so it
		// reflects the last committed value.
		tempLong = temp.getLong("money",tempLong);
		// Long.parseLong throws NumberFormatException if the price string is not a plain integer.
		long price = Long.parseLong(carPrice);
 	    // For example, a balance of 20000 and a price of 15000 store 5000. The caller's check
 	    // keeps the result from going below zero.
 	    tempLong = tempLong-price;
 	   // The per-model count defaults to 0 the first time a model is bought.
 	   newCarCount = temp.getInt(car,newCarCount);
 	   newCarCount=newCarCount+1;
 	   carsOnLot++;
 	   edit.putInt(car, newCarCount);
 	   edit.putInt("carsOnLot", carsOnLot);
 	   edit.putLong("money", tempLong);
 	   edit.commit();
 	   moneyText.setText(Long.toString(tempLong));
 	   carsOnLotCars.setText(Integer.toString(carsOnLot));
 	   // Refreshes the owned count after the commit, then awards reads the committed counts and
 	   // balance.
 	   carsOwned();
 	   awards();
	}
	
	private void money()
	{
		// Shows 0 when no balance has been saved yet.
		moneyText.setText(Long.toString(temp.getLong("money", 0)));
	}
	
	private void carsOwned()
	{
		int ownedCount=0;
		// The count is keyed by the model name in carData column 0, the same key buyCar writes,
		// and is 0 for models never bought.
		ownedCount = temp.getInt(globalValues.carData[car][0], ownedCount);
		carAmount.setText(Integer.toString(ownedCount));
    }
	
	private void checkLicense()
	{
		boolean tempBoolean = false;
		// The buy button is shown only when a true flag is stored under carData[car][3]; otherwise
		// it is hidden but still takes up its space.
		if (temp.getBoolean(globalValues.carData[car][3], tempBoolean)==true)
		{
			buyCar.setVisibility(View.VISIBLE);
		}else{
			buyCar.setVisibility(View.INVISIBLE);			
		}
		// This runs after the flag check and overrides it. On day 1 or 7 the buy button is removed
		// from the layout and noCars is shown whether or not the flag is set. day is loaded only
		// in onCreate.
		if(day!=1&&day!=7)// 1=sunday and 7=saturday
		{			
			noCars.setVisibility(View.GONE);
		} else{
			buyCar.setVisibility(View.GONE);
			noCars.setVisibility(View.VISIBLE);
		}
	}

}
