package zalvirel.net.car.dealership;

import android.view.View;

/**
 * One tick of the service day. It handles the next service job, or wraps up once every job is
 * done.
 */
class ServiceRunnable implements Runnable {
  private final main activity;
  ServiceRunnable(main activity) {
    this.activity=activity;
  }
  public void run() {
	  // We've got more people we have to do stuff to
	  if (activity.serviceCounter < activity.serviceCustomers) {
		  activity.money(); // Changes money view
		  activity.setDailyCost(); // Daily cost
		  
		  activity.determineServiceJob(); // determines what job will be serviced
		  
		  if (activity.serviceScroll == 1) {
			  activity.scrollDownService(); 
		  }
	  // Service day is over, tie up loose ends
	  } else {

		  activity.globalValues.adLengthService--; // reduces ad length to maintain expiration date
		  activity.serviceCustomersView.setText(Integer.toString(activity.actualServiceCustomers));
		  activity.serviceCustomersView.setVisibility(View.VISIBLE);
		  activity.setDailyCost();
		  activity.setCarSaleMess();
		  activity.money(); // sums up messages and added to our money variable
		  activity.adNotification();		
		  
		  if (activity.serviceScroll == 1) {
			  activity.scrollDownService();
		  }
		  
		  activity.setHonesty(); // and we execute the honesty variable to see if the mechanic can be trusted
		  
		  // The caught-mechanic event is shown once, then the flag is cleared.
		  if (activity.serviceCaughtCheck) { // if the mechanic was caught breaking things
			  activity.eventsData();
			  activity.serviceCaughtCheck = false;
		  }
	  }
  }
}
