/*
 * Passes each Timer tick to activity.handler, so SalesRunnable runs on that handler's thread, not
 * the timer thread.
 */
package zalvirel.net.car.dealership;

import java.util.TimerTask;

class SalesTimerTask extends TimerTask {
  private final main activity;

  SalesTimerTask(main activity) {
    super();
    this.activity=activity;
  }
  public void run() {
          activity.handler.post(new SalesRunnable(activity));
  }
}
