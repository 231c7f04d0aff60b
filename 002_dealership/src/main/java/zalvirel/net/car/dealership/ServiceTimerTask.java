package zalvirel.net.car.dealership;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Fires on the Timer thread and posts a ServiceRunnable to main's serviceHandler, so UI work stays
 * on that handler's thread.
 */
class ServiceTimerTask extends TimerTask {
	final main.serviceHandlerClass serviceHandler;
	private final Activity activity;

	ServiceTimerTask(main.serviceHandlerClass handler, Activity activity) {
		super();
		this.serviceHandler=handler;
		this.activity=activity;
	}
	public void run() {
		((main)activity).serviceHandler.post(new ServiceRunnable(this, activity));
	}
}
