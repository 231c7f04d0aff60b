package zalvirel.net.car.dealership;

import android.app.Activity;
import android.view.View;

/**
 * One tick of the service day. It handles the next service job, or wraps up once every job is
 * done.
 */
class ServiceRunnable implements Runnable {
  final ServiceTimerTask timerTask;
  private final Activity activity;
  ServiceRunnable(ServiceTimerTask timerTask, Activity activity) {
    this.timerTask=timerTask;
    this.activity=activity;
  }
  public void run() {
	  // We've got more people we have to do stuff to
	  if (((main)activity).serviceCounter < ((main)activity).serviceCustomers) {
		  ((main)activity).money(); // Changes money view
		  ((main)activity).setDailyCost(); // Daily cost
		  
		  ((main)activity).determineServiceJob(); // determines what job will be serviced
		  
		  if (((main)activity).serviceScroll == 1) {
			  ((main)activity).scrollDownService(); 
		  }
	  // Service day is over, tie up loose ends
	  } else {

		  ((main)activity).globalValues.adLengthService--; // reduces ad length to maintain expiration date
		  ((main)activity).serviceCustomersView.setText(Integer.toString(((main)activity).actualServiceCustomers));
		  ((main)activity).serviceCustomersView.setVisibility(View.VISIBLE);
		  ((main)activity).setDailyCost();
		  ((main)activity).setCarSaleMess();
		  ((main)activity).money(); // sums up messages and added to our money variable
		  ((main)activity).adNotification();		
		  
		  if (((main)activity).serviceScroll == 1) {
			  ((main)activity).scrollDownService();
		  }
		  
		  ((main)activity).setHonesty(); // and we execute the honesty variable to see if the mechanic can be trusted
		  
		  // The caught-mechanic event is shown once, then the flag is cleared.
		  if (((main)activity).serviceCaughtCheck) { // if the mechanic was caught breaking things
			  ((main)activity).eventsData();
			  ((main)activity).serviceCaughtCheck = false;
		  }
	  }
  }
}
