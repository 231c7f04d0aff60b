/*
 * Robolectric tests that drive the ad popup through startup's own Appnext and through further
 * Appnext instances built on the startup screen. StubServer answers their HTTP requests and
 * records them, so the tests can check paths, query values, form fields and cookies. They cover
 * showing an ad and logging its impression, and the load, open, close, click and no-ads callbacks.
 * They also cover browsing by arrow and fling, click reporting and the link it opens, and leaving
 * while a click is in progress. The rest cover the More Games and More Apps buttons, the cookie
 * kept across a restart and the install referrer broadcast. Every test starts with the server
 * running and its records cleared, and stops it afterwards.
 */
package zalvirel.net.car.dealership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.appnext.appnextsdk.Appnext;
import com.appnext.appnextsdk.AppnextMoreApps;
import com.appnext.appnextsdk.AppnextMoreGames;
import com.appnext.appnextsdk.ReferralReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The ad library's jobs, through the popup that startup creates, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdPopupTest {
	/**
	 * Names of the callbacks fired so far, in order, appended by the lambdas that popup registers.
	 * Tests clear it between phases.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		// Cleared right after starting so that the request lists each test reads begin empty.
		StubServer.clear();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/** A popup made as startup makes it, with every callback recorded. */
	private Appnext popup(startup screen, String appId) {
		// Each listener appends its own name to calls. A test can then check which callbacks fired
		// and, with List.of, that no others did.
		Appnext appnext = new Appnext(screen);
		appnext.setNoAdsInterface(() -> calls.add("noAds"));
		appnext.setPopupClosedCallback(() -> calls.add("popupClosed"));
		appnext.setPopupClickedCallback(() -> calls.add("popupClicked"));
		appnext.setAdLoadInterface(() -> calls.add("adLoaded"));
		appnext.setPopupOpenedInterface(() -> calls.add("popupOpened"));
		appnext.setAppID(appId);
		return appnext;
	}

	/**
	 * Launches startup and waits until its own popup's bubble is visible before the test builds
	 * anything else.
	 */
	private static startup quietStartup() {
		startup screen = Play.launch().get();
		Play.until(() -> screen.appnext.isBubbleVisible());
		return screen;
	}

	/**
	 * Reads a private view field of Appnext by reflection. getDeclaredField throws
	 * NoSuchFieldException if Appnext itself does not declare that name.
	 */
	private static View field(Appnext appnext, String name) throws Exception {
		Field f = Appnext.class.getDeclaredField(name);
		f.setAccessible(true);
		return (View) f.get(appnext);
	}

	/**
	 * Depth-first search that returns the first view, the root included, that is an instance of
	 * type, or null if none is.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) return type.cast(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	private static void waitForAd(Appnext appnext, String title) {
		Play.until(() -> Play.shows(appnext, title));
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
		// Waits for the impression request, then requires its bannerid to be the first ad's 101.
		Play.until(() -> !StubServer.requests("/www/delivery/lg.php").isEmpty());
		assertEquals("101", StubServer.requests("/www/delivery/lg.php").get(0).query.get("bannerid"));
	}

	@Test
	public void callbacksTellOfLoadingOpeningAndOfNoAds() {
		startup screen = quietStartup();
		// A second popup for the same app ID loads while hidden and fires adLoaded. Showing it
		// then fires popupOpened.
		Appnext loaded = popup(screen, "YOUR_APPNEXT_APP_ID");
		Play.until(() -> calls.contains("adLoaded"));
		loaded.showBubble();
		assertTrue(loaded.isBubbleVisible());
		assertTrue(calls.contains("popupOpened"));

		calls.clear();
		// An app ID that StubServer has no ad for: showBubble leaves the bubble hidden, and noAds
		// is the only callback recorded.
		Appnext none = popup(screen, "NO_SUCH_APP");
		none.showBubble();
		Play.until(() -> calls.contains("noAds"));
		assertFalse(none.isBubbleVisible());
		assertEquals(List.of("noAds"), calls);
	}

	@Test
	public void nextAndBackBrowseTheAdsByArrowAndFling() throws Exception {
		startup screen = quietStartup();
		Appnext appnext = screen.appnext;
		ImageView back = (ImageView) field(appnext, "back");
		// The next arrow is taken as the third child of the back arrow's parent, so this depends
		// on that layout's child order.
		View next = ((ViewGroup) back.getParent()).getChildAt(2);
		// back on the first ad must leave that ad showing.
		back.performClick();
		Play.idle(1000);
		assertTrue("back is disabled on the first ad", Play.shows(appnext, "Road Racer"));

		next.performClick();
		waitForAd(appnext, "Farm Days");
		// One configuration request came from startup's load and the second from next.
		assertEquals(2, StubServer.requests("/configuration.aspx").size());
		Play.idle(1000);

		long t = SystemClock.uptimeMillis();
		// A fling from x 300 to x 20 with negative x velocity moves forward to the third ad. The
		// same pair reversed with positive velocity later moves back.
		MotionEvent left = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0);
		MotionEvent right = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 200, 0);
		appnext.onFling(left, right, -2000, 0);
		waitForAd(appnext, "Puzzle Tower");
		Play.idle(1000);

		back.performClick();
		waitForAd(appnext, "Farm Days");
		Play.idle(1000);
		appnext.onFling(right, left, 2000, 0);
		waitForAd(appnext, "Road Racer");
	}

	@Test
	public void aTapReportsTheClickAndOpensTheServersLink() throws Exception {
		startup screen = quietStartup();
		Appnext appnext = popup(screen, "YOUR_APPNEXT_APP_ID");
		Play.until(() -> calls.contains("adLoaded"));
		appnext.showBubble();
		// Cleared so that the next started activity read below is the one this click opens.
		shadowOf(screen).clearNextStartedActivities();
		find(appnext, Button.class).performClick();
		assertTrue(calls.contains("popupClicked"));
		Play.until(() -> !StubServer.requests("/www/delivery/ck.php").isEmpty());
		// The game's own popup has shown the first ad, so the server's cookie brings the second.
		assertEquals("102", StubServer.requests("/AdminService.asmx/SetClickV1").get(0).form.get("bId"));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://admin.adserver.example/store/farmdays", opened.getDataString());

		calls.clear();
		// An app ID whose ad opens a market link, here reached by tapping the image field rather
		// than the button.
		Appnext webview = popup(screen, "WEBVIEW_APP_ID");
		Play.until(() -> calls.contains("adLoaded"));
		screen.appnext.hideBubble();
		Play.idle(1000);
		webview.showBubble();
		field(webview, "image").performClick();
		// Two click reports now exist, one from each tap.
		Play.until(() -> StubServer.requests("/www/delivery/ck.php").size() == 2);
		Play.idle(100);
		opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=example.marketgame", opened.getDataString());
	}

	@Test
	public void leavingWhileAClickIsOnItsWayEndsQuietly() throws Exception {
		startup screen = quietStartup();
		Appnext appnext = popup(screen, "YOUR_APPNEXT_APP_ID");
		Play.until(() -> calls.contains("adLoaded"));
		appnext.showBubble();
		// The popup is removed from its parent while the click's answer is still pending. After 11
		// seconds of idling, no ck.php request may have been made.
		find(appnext, Button.class).performClick();
		// The click has reached the server, but its answer waits for the main thread.
		long end = System.currentTimeMillis() + 15000;
		while (StubServer.requests("/AdminService.asmx/SetClickV1").isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10);
		((ViewGroup) appnext.getParent()).removeView(appnext);
		Play.idle(11000);
		assertTrue(StubServer.requests("/www/delivery/ck.php").isEmpty());
	}

	@Test
	public void closeHidesTheBubbleAndShowsMoreGamesAgain() throws Exception {
		startup screen = Play.launch().get();
		Appnext appnext = screen.appnext;
		appnext.setPopupClosedCallback(() -> calls.add("popupClosed"));
		Play.until(() -> appnext.isBubbleVisible());
		// startup adds a More Games button, and its image stays INVISIBLE while startup's bubble
		// is up.
		AppnextMoreGames moreGames = find(screen.getWindow().getDecorView(), AppnextMoreGames.class);
		ImageView button = find(moreGames, ImageView.class);
		assertEquals(View.INVISIBLE, button.getVisibility());
		// The close control is found by position: the second child of the first child of trythis's
		// parent.
		ViewGroup top = (ViewGroup) ((ViewGroup) field(appnext, "trythis").getParent()).getChildAt(0);
		top.getChildAt(1).performClick();
		Play.until(() -> !appnext.isBubbleVisible());
		// popupClosed is the only callback, and the More Games image is visible again.
		assertEquals(List.of("popupClosed"), calls);
		assertEquals(View.VISIBLE, button.getVisibility());
	}

	@Test
	public void moreGamesAndMoreAppsButtonsOpenTheirPlacement() {
		startup screen = quietStartup();
		Appnext appnext = screen.appnext;
		AppnextMoreGames moreGames = find(screen.getWindow().getDecorView(), AppnextMoreGames.class);
		assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) moreGames.getLayoutParams()).gravity);
		appnext.hideBubble();
		Play.until(() -> !appnext.isBubbleVisible());
		// Cleared so that the first configuration request recorded is the one the More Games tap
		// makes.
		StubServer.clear();
		find(moreGames, ImageView.class).performClick();
		waitForAd(appnext, "Space Trader");
		assertEquals("YOUR_APPNEXT_PLACEMENT_ID", StubServer.requests("/configuration.aspx").get(0).query.get("id"));
		assertEquals(View.INVISIBLE, find(moreGames, ImageView.class).getVisibility());

		Appnext other = new Appnext(screen);
		other.addMoreAppsLeft("YOUR_APPNEXT_PLACEMENT_ID");
		// moreApps is found before third adds its buttons, so it is other's left-hand button,
		// which the click below targets.
		AppnextMoreApps moreApps = find(screen.getWindow().getDecorView(), AppnextMoreApps.class);
		assertEquals(Gravity.LEFT, ((FrameLayout.LayoutParams) moreApps.getLayoutParams()).gravity);
		Appnext third = new Appnext(screen);
		third.addMoreGamesLeft("YOUR_APPNEXT_PLACEMENT_ID");
		third.addMoreAppsRight("YOUR_APPNEXT_PLACEMENT_ID");
		find(moreApps, ImageView.class).performClick();
		Play.until(() -> other.isBubbleVisible());
		// The More Apps tap leaves other using the placement ID as its app ID.
		assertEquals("YOUR_APPNEXT_PLACEMENT_ID", other.getAppID());
		assertEquals(View.INVISIBLE, find(moreApps, ImageView.class).getVisibility());
	}

	@Test
	public void theServersCookieIsSentBackAfterARestart() {
		startup first = quietStartup();
		// get(0) throws if startup's load sent no configuration request.
		assertNotNull(StubServer.requests("/configuration.aspx").get(0));
		first.finish();
		StubServer.clear();
		startup again = Play.launch().get();
		Appnext restarted = popup(again, "YOUR_APPNEXT_APP_ID");
		Play.until(() -> calls.contains("adLoaded"));
		// The restart's first configuration request must carry the cookie value 101 from startup's
		// load, and the ad shown next is then the second one, Farm Days.
		Map<String, String> cookies = StubServer.requests("/configuration.aspx").get(0).cookies;
		assertEquals("101", cookies.get(StubServer.COOKIE));
		restarted.showBubble();
		assertTrue(Play.shows(restarted, "Farm Days"));
	}

	@Test
	public void referrerBroadcastStoresTheUtmParametersAndPostsTheInstall() {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
		// The extra is URL-encoded; decoded, it reads
		// utm_source=appnext&utm_campaign=appnext&utm_content=guid-42. Its utm_content becomes the
		// guid posted to SetInstall.
		referrer.putExtra("referrer", "utm_source%3Dappnext%26utm_campaign%3Dappnext%26utm_content%3Dguid-42");
		RuntimeEnvironment.getApplication().sendBroadcast(referrer);
		Play.until(() -> !StubServer.requests("/AdminService.asmx/SetInstall").isEmpty());
		assertEquals("guid-42", StubServer.requests("/AdminService.asmx/SetInstall").get(0).form.get("guid"));
		Map<String, String> stored = ReferralReceiver.retrieveReferralParams(RuntimeEnvironment.getApplication());
		assertEquals(Map.of("utm_source", "appnext", "utm_campaign", "appnext", "utm_content", "guid-42"), stored);

		// Clears the stored parameters so the test can show that an empty referrer stores nothing.
		RuntimeEnvironment.getApplication().getSharedPreferences("ReferralParamsFile", Context.MODE_PRIVATE).edit().clear().commit();
		Intent empty = new Intent("com.android.vending.INSTALL_REFERRER");
		empty.putExtra("referrer", "");
		RuntimeEnvironment.getApplication().sendBroadcast(empty);
		Play.idle(500);
		assertTrue(ReferralReceiver.retrieveReferralParams(RuntimeEnvironment.getApplication()).isEmpty());

		Intent noValue = new Intent("com.android.vending.INSTALL_REFERRER");
		// gclid has no value, yet the install is still posted with guid-43. A pair without =
		// therefore does not stop the rest being parsed.
		noValue.putExtra("referrer", "utm_source%3Dappnext%26gclid%26utm_campaign%3Dappnext%26utm_content%3Dguid-43");
		RuntimeEnvironment.getApplication().sendBroadcast(noValue);
		Play.until(() -> StubServer.requests("/AdminService.asmx/SetInstall").size() == 2);
		assertEquals("guid-43", StubServer.requests("/AdminService.asmx/SetInstall").get(1).form.get("guid"));
	}
}
