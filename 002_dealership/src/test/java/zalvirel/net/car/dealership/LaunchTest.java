/*
 * Checks that the package's launcher intent targets startup, and that startup, built from that
 * intent, runs inside the Global application class.
 */
package zalvirel.net.car.dealership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherEntryStartsStartupInsideGlobal() throws Exception {
		// The cast fails unless the application class running the tests is Global.
		Global app = (Global) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(startup.class.getName(), launch.getComponent().getClassName());
		startup screen = Robolectric.buildActivity(startup.class, launch).setup().get();
		assertTrue(screen.getApplication() instanceof Global);
	}
}
