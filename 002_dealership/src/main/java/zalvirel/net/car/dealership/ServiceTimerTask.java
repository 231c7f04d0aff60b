/*
 * Passes each Timer tick to activity.serviceHandler, so ServiceRunnable runs on that handler's
 * thread, not the timer thread.
 */
package zalvirel.net.car.dealership;

import java.util.TimerTask;

class ServiceTimerTask extends TimerTask {
	private final main activity;

	ServiceTimerTask(main activity) {
		super();
		this.activity=activity;
	}
	public void run() {
		activity.serviceHandler.post(new ServiceRunnable(activity));
	}
}
