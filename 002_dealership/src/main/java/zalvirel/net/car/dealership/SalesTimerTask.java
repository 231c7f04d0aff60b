package zalvirel.net.car.dealership;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Fires on the Timer thread and only posts a SalesRunnable. The UI work therefore runs on main's
 * handler thread, not here.
 */
class SalesTimerTask extends TimerTask {
  final main.salesHandler salesHandler;
  private final Activity activity;

  SalesTimerTask(main.salesHandler handler, Activity activity) {
    super();
    this.salesHandler=handler;
    this.activity=activity;
  }
  public void run() {
          ((main)activity).handler.post(new SalesRunnable(this, activity));
  }
}
