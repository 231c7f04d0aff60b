/*
 * Runs the parts shop screen, where the player picks one of up to two owned brands from a spinner
 * and buys parts with game money. Each of ten part slots shows a price and a stock count. Money
 * and the day come from the shared preferences file. Prices, inventory, part sizes and stockroom
 * capacity are arrays on the Global application object. A purchase raises the inventory in Global,
 * saves the new money, recomputes the free stockroom space and redraws the counts. The spinner
 * choice sets a brand index, and every price and count lookup uses that index as its row.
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Part slots run 0 to 9 in the same order for the buy buttons, the price labels and the count
 * labels. Brand rows 1 to 8 follow the names matched in setbrandSelectedNumValue.
 */
public class parts extends Activity{
	
	/**
	 * Name of the preferences file; temp and gameData both open this same file, one for reads and
	 * one through the editor for writes.
	 */
	String PREFSDATA = "gameData";
	/**
	 * Cash on hand, loaded by money() on each start and lowered by buyParts; it is checked against
	 * the price before any purchase.
	 */
	long money;
	TextView partsYotoyaTitle, partsYotoyaBody, partsYotoyaBrake, partsYotoyaElect, partsYotoyaEng, partsYotoyaExhau,
	partsYotoyaGener, partsYotoyaInter, partsYotoyaFluids, partsYotoyaWheels, partsYotoyaGlass;
	TextView buyYotoyaBody, buyYotoyaBrake, buyYotoyaElect, buyYotoyaEng, buyYotoyaExhau,
	buyYotoyaGener, buyYotoyaInter, buyYotoyaFluids, buyYotoyaWheels, buyYotoyaGlass;
	TextView costYotoyaBody, costYotoyaBrake, costYotoyaElect, costYotoyaEng, costYotoyaExhau,
	costYotoyaGener, costYotoyaInter, costYotoyaFluids, costYotoyaWheels, costYotoyaGlass;
	TextView moneyText, stockroomSize, stockroomSizeRemaining;
	/**
	 * Free stockroom space as computed by service(); it can go negative, and buyParts refuses
	 * purchases while it is below zero.
	 */
	int stockroomSizeCounter;
	/**
	 * Always two entries, holding the first and second owned brand names, with an empty string in
	 * any slot where fewer than two brands are owned.
	 */
	String[] brand_spinner;
	Spinner brandSpinner;
	ArrayAdapter<Object> brandSpin;
	Global globalValues;
	SharedPreferences temp, gameData;
	SharedPreferences.Editor edit;
	String qtyTemp;
	/**
	 * Initial spinner position; it is never assigned in this class, so the spinner starts on its
	 * first entry.
	 */
	int brandSelectedPlaceHolder;
	String awardsText = "";
	/**
	 * Game day read from preferences; on days 1 and 7 service() hides every buy button.
	 */
	int day;
	TextView noParts;
	RelativeLayout partsRelativeLayout;
	
	
	/**
	 * Brand chosen in the spinner; it is empty until the spinner reports a selection, and buyParts
	 * refuses to buy while it is empty.
	 */
	String brandSelected = "";
	/**
	 * Row into the Global price and inventory arrays, 1 to 8 for a known brand; it stays 0 until a
	 * name matches, so the first label fill reads row 0.
	 */
	int brandSelectedNumValue = 0;
	
	@Override
	   public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                      WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      setContentView(R.layout.parts);

	      
	      partsRelativeLayout = (RelativeLayout) findViewById(R.id.partsViewLayout);
	      globalValues = ((Global) this.getApplication());
	      
	      // Both handles open the same file, so a value committed through edit is seen by later
	      // reads through temp.
	      temp = getSharedPreferences(PREFSDATA, android.content.Context.MODE_PRIVATE);
	      gameData = getSharedPreferences(PREFSDATA, android.content.Context.MODE_PRIVATE);
	      edit = gameData.edit();
	      // The field's default of 0 is the fallback when no day has been saved.
	      day = temp.getInt("day", day);
	      
	      moneyText = (TextView)findViewById(R.id.moneyParts);
	      stockroomSize = (TextView) findViewById(R.id.partsStockroomSize);
	      stockroomSizeRemaining = (TextView) findViewById(R.id.partsStockroomSizeRemaining);
	      brandSpinner = (Spinner) findViewById(R.id.brandSpinner);
	      
	      partsYotoyaTitle = (TextView)findViewById(R.id.partsYotoyaTitle);
	      costYotoyaBody = (TextView)findViewById(R.id.partsYotoyaPriceBody);
	      costYotoyaBrake = (TextView)findViewById(R.id.partsYotoyaPriceBrake);
	      costYotoyaElect = (TextView)findViewById(R.id.partsYotoyaPriceElect);
	      costYotoyaEng = (TextView)findViewById(R.id.partsYotoyaPriceEng);
	      costYotoyaExhau = (TextView)findViewById(R.id.partsYotoyaPriceExhau);
	      costYotoyaGener = (TextView)findViewById(R.id.partsYotoyaPriceGener);
	      costYotoyaInter = (TextView)findViewById(R.id.partsYotoyaPriceInter);
	      costYotoyaFluids = (TextView)findViewById(R.id.partsYotoyaPriceFluids);
	      costYotoyaWheels = (TextView)findViewById(R.id.partsYotoyaPriceWheels);
	      costYotoyaGlass = (TextView)findViewById(R.id.partsYotoyaPriceGlass);
	      partsYotoyaBody = (TextView)findViewById(R.id.partsYotoyaQBody);
	      partsYotoyaBrake = (TextView)findViewById(R.id.partsYotoyaQBrake);
	      partsYotoyaElect = (TextView)findViewById(R.id.partsYotoyaQElect);
	      partsYotoyaEng = (TextView)findViewById(R.id.partsYotoyaQEng);
	      partsYotoyaExhau = (TextView)findViewById(R.id.partsYotoyaQExhau);
	      partsYotoyaGener = (TextView)findViewById(R.id.partsYotoyaQGener);
	      partsYotoyaInter = (TextView)findViewById(R.id.partsYotoyaQInter);
	      partsYotoyaFluids = (TextView)findViewById(R.id.partsYotoyaQFluids);
	      partsYotoyaWheels = (TextView)findViewById(R.id.partsYotoyaQWheels);
	      partsYotoyaGlass = (TextView)findViewById(R.id.partsYotoyaQGlass);
	      buyYotoyaBody = (TextView)findViewById(R.id.partsYotoyaBuyBody);
	      buyYotoyaBrake = (TextView)findViewById(R.id.partsYotoyaBuyBrake);
	      buyYotoyaElect = (TextView)findViewById(R.id.partsYotoyaBuyElect);
	      buyYotoyaEng = (TextView)findViewById(R.id.partsYotoyaBuyEng);
	      buyYotoyaExhau = (TextView)findViewById(R.id.partsYotoyaBuyExhau);
	      buyYotoyaGener = (TextView)findViewById(R.id.partsYotoyaBuyGener);
	      buyYotoyaInter = (TextView)findViewById(R.id.partsYotoyaBuyInter);
	      buyYotoyaFluids = (TextView)findViewById(R.id.partsYotoyaBuyFluids);
	      buyYotoyaWheels = (TextView)findViewById(R.id.partsYotoyaBuyWheels);
	      buyYotoyaGlass = (TextView)findViewById(R.id.partsYotoyaBuyGlass);
	      
	      // Each buy button passes its slot number, 0 to 9, to buyParts. The number must match the
	      // column used by the price and count labels in the same row.
	      buyYotoyaBody.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(0);
	  		}
	  	});
	      
	      buyYotoyaBrake.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(1);
	  		}
	  	});
	      
	      buyYotoyaElect.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(2);
	  		}
	  	});
	      
	      buyYotoyaEng.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(3);
	  		}
	  	});
	      
	      buyYotoyaExhau.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(4);
	  		}
	  	});
	      
	      buyYotoyaGener.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(5);
	  		}
	  	});
	      
	      buyYotoyaInter.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(6);
	  		}
	  	});
	      
	      buyYotoyaFluids.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(7);
	  		}
	  	});
	      
	      buyYotoyaWheels.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(8);
	  		}
	  	});
	      
	      buyYotoyaGlass.setOnClickListener(new View.OnClickListener() {
	  		
	  		public void onClick(View v) {
	  			buyParts(9);
	  		}
	  	});
	      
	      noParts = (TextView)findViewById(R.id.noParts);
	      
	      // The brand list and adapter must exist before the listener is attached. Once laid out,
	      // the spinner reports its initial selection, which sets the brand and refreshes both
	      // label sets.
	      setSpinnerAndBrands();
	      brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
	    	    public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
	    	        // ArrayAdapter uses the position as the item id, so id indexes brand_spinner
	    	        // directly. An empty entry gives an empty brand, which leaves the brand index
	    	        // unchanged.
	    	        brandSelected = brand_spinner[(int) id];
	    	        partsYotoyaTitle.setText(brandSelected);
	    	        // The index must be updated before the cost and count labels are redrawn,
	    	        // since both read it as their row.
	    	        setbrandSelectedNumValue();
	    	        setPartsCostText();
		    		setPartsText();
	    	        System.out.println("brandSelected " + brandSelected);
	    	        
	    	    }
	    	    public void onNothingSelected(AdapterView<?> parent) {
	    	      
	    	    }   
	    	});

	      // No brand is selected yet here, so these fill the labels from row 0 of the Global
	      // arrays until the spinner listener runs.
	      setPartsCostText();
	      setPartsText();
	      
	   }
	
	
	   
	   @Override
	   protected void onStart() {
	   	super.onStart();
	   	globalValues.loadBG(partsRelativeLayout);
	   	// Runs on each return to the screen: money is re-read, Global reloads owned parts, and
	   	// service() recomputes stockroom space and applies the closed-day rule.
	   	money();
	   	globalValues.partsOwned();
	   	service();
	   }
	   
	   @Override
	   protected void onStop()
	   {
	       super.onStop();
	       globalValues.unloadBG(partsRelativeLayout);
	       // Finishing here means the screen is rebuilt through onCreate whenever it is shown
	       // again, so buttons hidden by service() start visible on a later day.
	       finish();
	   }
	   
	   public boolean onKeyDown(int keyCode, KeyEvent event)  {
		   if (keyCode == KeyEvent.KEYCODE_BACK) { //execute the task
			   // Back opens the main screen and then lets the default handling close this one.
			   Intent main = new Intent(getBaseContext(),main.class);
			   startActivity(main);
		   }
		   return super.onKeyDown(keyCode, event);
	   }
	   
	   private void money(){
		   money = temp.getLong("money", money);
		   moneyText.setText(Long.toString(money));
	   }
	   
	   /**
	    * Free space is the capacity, column 0 of the serviceStats row picked by
	    * globalValues.service, minus each held count times that slot's size, over brands 1 to 8
	    * and slots 0 to 9. For example, capacity 100 with 3 units of a size-5 slot held and
	    * nothing else leaves 85.
	    */
	   private void service(){
		   // On these two days the shop is closed: the notice shows and the buy buttons are
		   // hidden. Nothing here shows them again, so they stay hidden until the screen is
		   // recreated.
		   if(day == 1 || day == 7){
			   noParts.setVisibility(View.VISIBLE);
			   buyYotoyaBody.setVisibility(View.INVISIBLE);
			   buyYotoyaBrake.setVisibility(View.INVISIBLE);
			   buyYotoyaElect.setVisibility(View.INVISIBLE);
			   buyYotoyaEng.setVisibility(View.INVISIBLE);
			   buyYotoyaExhau.setVisibility(View.INVISIBLE);
			   buyYotoyaGener.setVisibility(View.INVISIBLE);
			   buyYotoyaInter.setVisibility(View.INVISIBLE);
			   buyYotoyaFluids.setVisibility(View.INVISIBLE);
			   buyYotoyaWheels.setVisibility(View.INVISIBLE);
			   buyYotoyaGlass.setVisibility(View.INVISIBLE);
		   }
		   stockroomSize.setText(Integer.toString(globalValues.serviceStats[globalValues.service][0]));
		   stockroomSizeCounter = globalValues.serviceStats[globalValues.service][0];
		   // Row 0 of partsInv is skipped, matching the brand rows 1 to 8 that purchases write to.
		   for(int z = 1; z <= 8; z++){
			   for(int x = 0; x <= 9; x++){
				   stockroomSizeCounter = stockroomSizeCounter - (globalValues.partsInv[z][x] * globalValues.partsSize[x]);
			   }
		   }
		   stockroomSizeRemaining.setText(Integer.toString(stockroomSizeCounter));
	   }
	   
	   /**
	    * Builds the two spinner entries from the brand ownership flags. Each flag is refreshed
	    * from preferences under the brand's name, with the Global value as fallback. The first two
	    * owned brands in index order fill the slots, so with brands 2, 5 and 6 owned the entries
	    * are 2 and 5, and 6 is not offered.
	    */
	   private void setSpinnerAndBrands(){
		   brand_spinner = new String[2];
	       brand_spinner[0] = "";
	       brand_spinner[1] = "";
	       for(int z = 1; z < 9; z++){
	              globalValues.brand[z] = temp.getBoolean(globalValues.brandNames[z][0], globalValues.brand[z]);
	              // A slot counts as free while it still holds the empty literal set above, so
	              // each slot is filled once, earliest index first.
	              if (globalValues.brand[z] == true && brand_spinner[0] == ""){
	            	  brand_spinner[0] = globalValues.brandNames[z][0];
	              }else if(globalValues.brand[z] == true && brand_spinner[1] == ""){
	            	  brand_spinner[1] = globalValues.brandNames[z][0];
	              }
	       }
	       
	   	// Global reloads owned parts before the adapter is built, so the counts are current when
	   	// the spinner listener first draws them.
	   	globalValues.partsOwned();
	    brandSpin = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item, brand_spinner);
	    brandSpinner.setAdapter(brandSpin);
	    brandSpinner.setSelection(brandSelectedPlaceHolder);
	    // brandSelected is still empty on this first call, so the index keeps its current value.
	    setbrandSelectedNumValue();
	   
	   }
	   
	   /**
	    * Maps a brand name to its row in the Global arrays; an unknown or empty name leaves the
	    * previous index in place.
	    */
	   private void setbrandSelectedNumValue(){
		   if(brandSelected.equals("Yotoya")){
			   brandSelectedNumValue = 1;
		   }else if(brandSelected.equals("Dub")){
			   brandSelectedNumValue = 2;
		   }else if(brandSelected.equals("Vord")){
			   brandSelectedNumValue = 3;
		   }else if(brandSelected.equals("Xs")){
			   brandSelectedNumValue = 4;
		   }else if(brandSelected.equals("GEW")){
			   brandSelectedNumValue = 5;
		   }else if(brandSelected.equals("GE")){
			   brandSelectedNumValue = 6;
		   }else if(brandSelected.equals("Seffari")){
			   brandSelectedNumValue = 7;
		   }else if(brandSelected.equals("Leanza")){
			   brandSelectedNumValue = 8;
		   }
	   }
	   
	   
	   
	   private void buyParts(int part){
		   // The check uses the space left before this purchase, so one buy can take it below
		   // zero. After that, buying is blocked until space is freed. A pack that costs more than
		   // the money on hand is not bought.
		   if(stockroomSizeCounter >= 0 && !(brandSelected.equals("")) && money >= globalValues.brandPartsPrice[brandSelectedNumValue][part]){
			   // Slot 5 comes in packs of 10, slot 7 in packs of 6 and every other slot singly,
			   // but the listed price is charged once per pack. With 500 money and a slot 5 price
			   // of 120, the brand gains 10 units and money drops to 380.
			   if(part == 5){
				   globalValues.partsInv[brandSelectedNumValue][part] = globalValues.partsInv[brandSelectedNumValue][part] + 10;
			   }else if(part == 7){
				   globalValues.partsInv[brandSelectedNumValue][part] = globalValues.partsInv[brandSelectedNumValue][part] + 6;
			   }else{
				   globalValues.partsInv[brandSelectedNumValue][part] = globalValues.partsInv[brandSelectedNumValue][part] + 1;
			   }
			   
			   money = money - (globalValues.brandPartsPrice[brandSelectedNumValue][part]);
			   // The new total is committed at once, so money() and other screens reading the file
			   // see it.
			   edit.putLong("money", money);
			   edit.commit();
			   moneyText.setText(Long.toString(money));
			   
			   // Recomputes free space after the inventory change; the next purchase check reads
			   // this value.
			   service();
			   
			   // Calls the Global method for the selected brand's row with the updated counts; an
			   // index of 0 matches no branch and calls nothing.
			   if(brandSelectedNumValue == 1){
				   globalValues.putPartsYotoya();
			   }else if(brandSelectedNumValue == 2){
				   globalValues.putPartsDub();
			   }else if(brandSelectedNumValue == 3){
				   globalValues.putPartsVord();
			   }else if(brandSelectedNumValue == 4){
				   globalValues.putPartsXs();
			   }else if(brandSelectedNumValue == 5){
				   globalValues.putPartsGew();
			   }else if(brandSelectedNumValue == 6){
				   globalValues.putPartsGe();
			   }else if(brandSelectedNumValue == 7){
				   globalValues.putPartsSeffari();
			   }else if(brandSelectedNumValue == 8){
				   globalValues.putPartsLeanza();
			   }
				   
			   // Only counts change on a purchase, so the price labels are not redrawn.
			   setPartsText();
		   }	   
	   }
	   
	   /**
	    * Shows the selected brand's price for each of the ten slots, read from its row of
	    * brandPartsPrice.
	    */
	   private void setPartsCostText(){
		   costYotoyaBody.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][0]));
  		   costYotoyaBrake.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][1]));
  		   costYotoyaElect.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][2]));
  		   costYotoyaEng.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][3]));
  		   costYotoyaExhau.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][4]));
  		   costYotoyaGener.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][5]));
  		   costYotoyaInter.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][6]));
  		   costYotoyaFluids.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][7]));
  		   costYotoyaWheels.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][8]));
		   costYotoyaGlass.setText(Integer.toString(globalValues.brandPartsPrice[brandSelectedNumValue][9]));
	   }
	   
	   /**
	    * Shows how many units of each slot the selected brand holds, read from its row of
	    * partsInv.
	    */
	   private void setPartsText(){
		   partsYotoyaBody.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][0]));
		   partsYotoyaBrake.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][1]));
		   partsYotoyaElect.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][2]));
		   partsYotoyaEng.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][3]));
		   partsYotoyaExhau.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][4]));
		   partsYotoyaGener.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][5]));
		   partsYotoyaInter.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][6]));
		   partsYotoyaFluids.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][7]));
		   partsYotoyaWheels.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][8]));
		   partsYotoyaGlass.setText(Integer.toString(globalValues.partsInv[brandSelectedNumValue][9]));
	   }

}
