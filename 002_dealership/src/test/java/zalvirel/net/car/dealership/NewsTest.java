/*
 * Robolectric tests of the news screen reached through startup's Continue. In the first,
 * StubServer answers: the news text shows, and exit opens main. The second begins with the server
 * down: NEWS_FAILED shows, and Refresh loads the news once the server has been started.
 */
package zalvirel.net.car.dealership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Stopped after every test; the second test starts it only partway through.
	 */
	@After
	public void stopServer() {
		StubServer.stop();
	}

	private news openNewsFromContinue() {
		// A saved turn of 3 is what makes startup show Continue.
		RuntimeEnvironment.getApplication().getSharedPreferences("gameData", Context.MODE_PRIVATE).edit().putInt("turn", 3).commit();
		startup start = Play.launch().get();
		assertEquals(View.VISIBLE, start.continueGame.getVisibility());
		start.continueGame.performClick();
		return Play.next(start, news.class).get();
	}

	@Test
	public void continueOpensTheSitesNewsAndExitOpensMain() throws Exception {
		StubServer.start();
		final news screen = openNewsFromContinue();
		// loading turns GONE when a fetch ends, whether it succeeded or failed.
		Play.until(() -> screen.loading.getVisibility() == View.GONE);
		assertTrue(screen.newsTextView.getText().toString().contains("Sales are up across the country"));
		assertEquals(View.GONE, screen.progressSmall.getVisibility());
		screen.exitNewsButton.performClick();
		Play.next(screen, main.class);
	}

	@Test
	public void withTheSiteDownTheFailureShowsAndRefreshLoadsOnceItIsBack() throws Exception {
		final news screen = openNewsFromContinue();
		Play.until(() -> screen.loading.getVisibility() == View.GONE);
		assertEquals(news.NEWS_FAILED, screen.newsTextView.getText().toString());
		assertEquals(View.VISIBLE, screen.refresh.getVisibility());
		StubServer.start();
		screen.refresh.performClick();
		// Refresh shows loading again before the new fetch ends.
		assertEquals(View.VISIBLE, screen.loading.getVisibility());
		Play.until(() -> screen.loading.getVisibility() == View.GONE);
		assertTrue(screen.newsTextView.getText().toString().contains("Sales are up across the country"));
	}
}
