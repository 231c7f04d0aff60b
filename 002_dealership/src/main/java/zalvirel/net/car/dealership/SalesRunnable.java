package zalvirel.net.car.dealership;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * One tick of the sales day, run on the handler's thread. A tick shows a pending popup, handles
 * the next customer, or wraps up the day.
 */
class SalesRunnable implements Runnable {
  final SalesTimerTask timerTask;
  private final Activity activity;
  SalesRunnable(SalesTimerTask timerTask, Activity activity) {
    this.timerTask=timerTask;
    this.activity=activity;
    }
  public void run() {
	  // Interactive tab
	  if (((main)activity).salesPopup) {
		  ((main)activity).interactiveSales(((main)activity).rollProfit);
		  ((main)activity).salesPopup = false;
	  // Still have more customers
	  } else if (((main)activity).counter <= ((main)activity).customers) {
		  ((main)activity).setCarSaleMess();
		  if (((main)activity).salesScroll == 1) {
			  ((main)activity).scrollDownSales();
		  } 
			  ((main)activity).money(); // gives money for a successful sale
			  ((main)activity).setDailyCost();
		  
		  ((main)activity).determineCar(); //determines what car will sell
		  
	  // If we're all done, wrap up the day
	  } else {
		  ((main)activity).footer.setVisibility(View.VISIBLE);
		  
		  ((main)activity).globalValues.adLength--; // reduces ad length to maintain expiration date

		  ((main)activity).setCarSaleMess();

		  if (((main)activity).salesScroll == 1) {
			  ((main)activity).scrollDownSales();
		  }
		  
		  ((main)activity).setDailyCost();
		  
		  ((main)activity).adNotification();
		  
		  //setup the success and failure numbers
		  ((main)activity).pCustomers.setText(Integer.toString(((main)activity).customers));
		  ((main)activity).pCustomers.setVisibility(View.VISIBLE);
		  ((main)activity).failCustomers.setText(Integer.toString(((main)activity).fCustomers));
		  ((main)activity).failCustomers.setVisibility(View.VISIBLE);
		  
		  ((main)activity).awards();
		  
		  // get random events and display them if it's time
		  if (((main)activity).turn > 8) {
			  ((main)activity).randomEvents();
			  ((main)activity).employeeQuit();
		  }
		  ((main)activity).money(); // updates money
		  ((main)activity).setNight();	
		  ((main)activity).displayAdsCheck();
		  // Any nonzero event cost or an employee quitting shows the events once. The quit flag is
		  // cleared so later days don't repeat it.
		  if (((main)activity).rEventCost > 0 || ((main)activity).rEventCost < 0 || ((main)activity).empQuitCheck) {
			  ((main)activity).eventsData();
			  ((main)activity).empQuitCheck = false;
		  }
		  
		  // Do we need to set Employee intent?
		  if (((main)activity).globalValues.adWait > 1 || ((main)activity).globalValues.ad < 1) {
			  // keep on keepin on!
		  } else {
			  // Show the employee screen
			  Intent employee = new Intent(((main)activity).getBaseContext(), employee.class);
			  ((main)activity).startActivity(employee);
		  }
		  
		  // Together these call intro exactly once for every turn of 1 or more, and never for turn
		  // 0 or below.
		  if (((main)activity).turn == 1) {
			  ((main)activity).intro();
		  }
		  if (((main)activity).turn == 2) {
			  ((main)activity).intro();
		  }
		  if (((main)activity).turn == 3) {
			  ((main)activity).intro();
		  }
		  if (((main)activity).turn >= 4) {
			  ((main)activity).intro();
		  }	  
		  
		  ((main)activity).endGame();
 	  }
		 
  }
}
