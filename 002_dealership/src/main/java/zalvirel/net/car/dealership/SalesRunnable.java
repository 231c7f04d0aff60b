package zalvirel.net.car.dealership;

import android.content.Intent;
import android.view.View;

/**
 * One tick of the sales day, run on the handler's thread. A tick shows a pending popup, handles
 * the next customer, or wraps up the day.
 */
class SalesRunnable implements Runnable {
  private final main activity;
  SalesRunnable(main activity) {
    this.activity=activity;
    }
  public void run() {
	  // Interactive tab
	  if (activity.salesPopup) {
		  activity.interactiveSales(activity.rollProfit);
		  activity.salesPopup = false;
	  // Still have more customers
	  } else if (activity.counter <= activity.customers) {
		  activity.setCarSaleMess();
		  if (activity.salesScroll == 1) {
			  activity.scrollDownSales();
		  } 
			  activity.money(); // gives money for a successful sale
			  activity.setDailyCost();
		  
		  activity.determineCar(); //determines what car will sell
		  
	  // If we're all done, wrap up the day
	  } else {
		  activity.footer.setVisibility(View.VISIBLE);
		  
		  activity.globalValues.adLength--; // reduces ad length to maintain expiration date

		  activity.setCarSaleMess();

		  if (activity.salesScroll == 1) {
			  activity.scrollDownSales();
		  }
		  
		  activity.setDailyCost();
		  
		  activity.adNotification();
		  
		  //setup the success and failure numbers
		  activity.pCustomers.setText(Integer.toString(activity.customers));
		  activity.pCustomers.setVisibility(View.VISIBLE);
		  activity.failCustomers.setText(Integer.toString(activity.fCustomers));
		  activity.failCustomers.setVisibility(View.VISIBLE);
		  
		  activity.awards();
		  
		  // get random events and display them if it's time
		  if (activity.turn > 8) {
			  activity.randomEvents();
			  activity.employeeQuit();
		  }
		  activity.money(); // updates money
		  activity.setNight();	
		  activity.displayAdsCheck();
		  // Any nonzero event cost or an employee quitting shows the events once. The quit flag is
		  // cleared so later days don't repeat it.
		  if (activity.rEventCost > 0 || activity.rEventCost < 0 || activity.empQuitCheck) {
			  activity.eventsData();
			  activity.empQuitCheck = false;
		  }
		  
		  // Do we need to set Employee intent?
		  if (activity.globalValues.adWait > 1 || activity.globalValues.ad < 1) {
			  // keep on keepin on!
		  } else {
			  // Show the employee screen
			  Intent employee = new Intent(activity.getBaseContext(), employee.class);
			  activity.startActivity(employee);
		  }
		  
		  // Together these call intro exactly once for every turn of 1 or more, and never for turn
		  // 0 or below.
		  if (activity.turn == 1) {
			  activity.intro();
		  }
		  if (activity.turn == 2) {
			  activity.intro();
		  }
		  if (activity.turn == 3) {
			  activity.intro();
		  }
		  if (activity.turn >= 4) {
			  activity.intro();
		  }	  
		  
		  activity.endGame();
 	  }
		 
  }
}
