package zalvirel.net.car.dealership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appnext.appnextsdk.Appnext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdPopupTest {
	@Before
	public void startServer() throws Exception {
		StubServer.start();
		StubServer.clear();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	@Test
	public void bubbleShowsTheServersAdAndReportsTheImpression() {
		startup screen = Play.launch().get();
		final Appnext appnext = screen.appnext;
		Play.until(() -> appnext.isBubbleVisible());
		assertTrue(Play.shows(appnext, "Road Racer"));
		assertTrue(Play.shows(appnext, "OUT OF COINS?"));
		assertTrue(Play.shows(appnext, "Race through the city at night."));
		assertTrue(Play.shows(appnext, "Get it now!"));
		Play.until(() -> !StubServer.requests("/www/delivery/lg.php").isEmpty());
		assertEquals("101", StubServer.requests("/www/delivery/lg.php").get(0).query.get("bannerid"));
	}
}
