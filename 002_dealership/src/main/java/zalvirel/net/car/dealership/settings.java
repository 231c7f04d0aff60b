/*
 * Runs the settings screen, which saves four game options to the shared preferences file as soon
 * as the player changes them. Two on/off scroll flags are kept as 1 or 0. A sales frequency and a
 * game speed are each kept as the 0 to 2 position of a three-item spinner. Saved values are read
 * in onCreate to set the button labels and spinner positions, and the Back key returns to the
 * startup or main screen depending on the launching intent.
 */
package zalvirel.net.car.dealership;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;

public class settings extends Activity{
	
	Spinner settingsSpinner, speedSpinner;
	SharedPreferences temp, gameData;
	SharedPreferences.Editor edit;
	String PREFSDATA = "gameData";
	/**
	 * Stored as long because the spinner's item id is written directly; the default of 0 selects
	 * the first entry, and speed follows the same rule.
	 */
	long salesFrequency;
	String[] array_frequency, array_speed;
	ArrayAdapter<Object> frequencyAdapter, speedAdapter;
	Button salesScrollButton, serviceScrollButton;
	/**
	 * Both scroll flags default to 1, shown as On, when nothing has been saved.
	 */
	int salesScroll = 1, serviceScroll = 1;
	Global globalValues;
	/**
	 * Name of the screen that opened this one, read in onStart and checked by the Back key.
	 */
	String intentData = "";
	long speed;
	RelativeLayout settingsRelativeLayout;
	
	@Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      setContentView(R.layout.settings);
	      
	      settingsRelativeLayout = (RelativeLayout) findViewById(R.id.settingsViewLayout);
	      
	      globalValues = ((Global) this.getApplication());
	      
	      gameData = getSharedPreferences(PREFSDATA, android.content.Context.MODE_PRIVATE);
	      edit = gameData.edit();
	      temp = getSharedPreferences(PREFSDATA, android.content.Context.MODE_PRIVATE);
	      salesScroll = temp.getInt("salesScroll", salesScroll);
	      serviceScroll = temp.getInt("serviceScroll", serviceScroll);
	      salesFrequency = temp.getLong("salesFrequency", salesFrequency);
	      speed = temp.getLong("speed", speed);
	      
	      array_frequency=new String[3];
	      array_frequency[0]="None";
	      array_frequency[1]="Normal";
	      array_frequency[2]="Every Sale";
	      
	      array_speed=new String[3];
	      array_speed[0]="Slow";
	      array_speed[1]="Normal";
	      array_speed[2]="Fast";
	      
	      settingsSpinner=(Spinner) findViewById(R.id.settingsSpinner);
	      speedSpinner=(Spinner) findViewById(R.id.speedSpinner);
	      salesScrollButton = (Button) findViewById(R.id.salesScrollButton);
	      serviceScrollButton = (Button) findViewById(R.id.serviceScrollButton);
	      
	      // Any value other than 0 shows as On.
	      if(salesScroll == 0){
	    	  salesScrollButton.setText("Off");
	      }else{
	    	  salesScrollButton.setText("On");
	      }
	      
	      if(serviceScroll == 0){
	    	  serviceScrollButton.setText("Off");
	      }else{
	    	  serviceScrollButton.setText("On");
	      }
	      
	      frequencyAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, array_frequency);
          settingsSpinner.setAdapter(frequencyAdapter);
	      // The stored value is a position from 0 to 2, written by the listener below.
	      settingsSpinner.setSelection((int) salesFrequency);
	      
	      speedAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, array_speed);
          speedSpinner.setAdapter(speedAdapter);
	      speedSpinner.setSelection((int) speed);
	      
	      
	      salesScrollButton.setOnClickListener(new View.OnClickListener() {
	    		
	    		public void onClick(View v) {
	    			// The flag is re-read from preferences before flipping, so the toggle follows
	    			// the saved value; each press writes the opposite, commits it and updates the
	    			// label.
	    			salesScroll = temp.getInt("salesScroll", salesScroll);
	    			 if(salesScroll == 0){
	    				 edit.putInt("salesScroll", 1);
						 edit.commit();
						 salesScroll = 1;
	    				 salesScrollButton.setText("On");
	    			 }else{
	    				 edit.putInt("salesScroll", 0);
	    				 edit.commit();
	    				 salesScroll = 0;
	    				 salesScrollButton.setText("Off");
	    			 }
	    		}
	    	});
	      
	      serviceScrollButton.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			serviceScroll = temp.getInt("serviceScroll", serviceScroll);
	  			 if(serviceScroll == 0){
	  				edit.putInt("serviceScroll", 1);
					edit.commit();
					serviceScroll = 1;
	  				serviceScrollButton.setText("On");
	  			 }else{
	  				edit.putInt("serviceScroll", 0);
					edit.commit();
					serviceScroll = 0;
	  				serviceScrollButton.setText("Off");
	  			 }
	  		}
	  	});
	      
	      // For ArrayAdapter the item id equals the position, so 0 means None, 1 Normal and 2
	      // Every Sale. The spinner also reports its initial selection after layout, which writes
	      // back the value just loaded.
	      settingsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    	    public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	    	    	edit.putLong("salesFrequency", id);
	    	    	edit.commit();
	    	    	salesFrequency = id;
	    	    }
	    	    public void onNothingSelected(AdapterView<?> parent) {
	    	      
	    	    }   
	    	});
	      
	      // Same scheme as the frequency spinner, 0 Slow, 1 Normal, 2 Fast, committed on every
	      // selection.
	      speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    	    public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	    	   
	    	    	edit.putLong("speed", id);
	    	    	edit.commit();
	    	    	speed = id;
	    	    }
	    	    public void onNothingSelected(AdapterView<?> parent) {
	    	      
	    	    }   
	    	});
	   
	   }
	   
	   @Override
	   protected void onStart() {
	   	super.onStart();
	   	globalValues.loadBG(settingsRelativeLayout);
	   	// The extra is null when the launcher did not set it, and the Back key then goes to the
	   	// main screen.
	   	intentData = getIntent().getStringExtra("Activity");
	   	System.out.println("intentData: " + intentData);
	   }
	   
	   @Override
	   protected void onStop()
	   {
	       super.onStop();
	       globalValues.unloadBG(settingsRelativeLayout);
	       // The screen ends whenever it leaves view, so returning runs onCreate again and reloads
	       // the saved settings.
	       finish();
	   }
	   
	   public boolean onKeyDown(int keyCode, KeyEvent event)  {
		   if (keyCode == KeyEvent.KEYCODE_BACK) { //execute the task
			   // Calling equals on the constant gives false for a null extra instead of throwing.
			   if("startup".equals(intentData)){
				   Intent startup = new Intent(getBaseContext(),startup.class);
				   startActivity(startup);
			   }else{
				   Intent main = new Intent(getBaseContext(),main.class);
				   startActivity(main);
			   }   
		   }
		   return super.onKeyDown(keyCode, event);
	   }

}
