package zalvirel.net.car.dealership;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests do as the player and as Android: start screens, wait, find what shows. */
final class Play {
	private Play() {
	}

	/** Runs the main looper, and the clock, until the condition holds. */
	static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void idle(long millis) {
		for (long t = 0; t < millis; t += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * What a new process holds: Global's fields as a new Global has them, with the saved
	 * preferences kept.
	 */
	static void newProcess() throws Exception {
		Global app = (Global) RuntimeEnvironment.getApplication();
		Global fresh = new Global();
		for (Field f : Global.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.getType().getName().startsWith("android.content.SharedPreferences")) continue;
			f.setAccessible(true);
			f.set(app, f.get(fresh));
		}
	}

	/** Starts the game as Android does, from the manifest's launcher entry. */
	static ActivityController<startup> launch() {
		Global app = (Global) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(startup.class, launch).setup();
	}

	/** Starts the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName()))
			fail("expected " + expected.getSimpleName() + " to start, got " + intent);
		return Robolectric.buildActivity(expected, intent).setup();
	}

	static List<TextView> texts(View root) {
		List<TextView> found = new ArrayList<TextView>();
		collect(root, found);
		return found;
	}

	private static void collect(View v, List<TextView> found) {
		if (v instanceof TextView) found.add((TextView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), found);
	}

	static boolean shows(View root, String text) {
		for (TextView t : texts(root))
			if (t.isShown() && t.getText().toString().contains(text)) return true;
		return false;
	}
}
