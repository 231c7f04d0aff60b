/*
 * Robolectric tests that walk the player's screens from the launcher. They cover startup's menu,
 * its splash and the defaults it stores, the new-game and continue paths through news into main,
 * and main's buttons and menu. They also cover settings and their stored values, the guide and
 * forum links, and exit-and-save. Game state is read straight from the gameData shared
 * preferences. Screens are reached by clicking real views and following the started activities
 * with Play. StubServer runs during every test so the screens' network requests get answers.
 */
package zalvirel.net.car.dealership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** startup, main and settings, as the player meets them from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/**
	 * The file all game state is checked in. Where a test passes a fallback to a getter, it
	 * differs from the expected value, so a key that was never written fails the assert.
	 */
	static SharedPreferences data() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gameData", Context.MODE_PRIVATE);
	}

	/** A new game from startup's New Game, through the news, into main. */
	static main newGame() {
		// Meant for a start with no saved game. With one, New Game opens a confirmation dialog
		// instead of news, as a later test shows.
		startup start = Play.launch().get();
		start.newGame.performClick();
		news n = Play.next(start, news.class).get();
		n.exitNewsButton.performClick();
		return Play.next(n, main.class).get();
	}

	/** The saved game from startup's Continue, through the news, into main. */
	static main continueGame() {
		startup start = Play.launch().get();
		// Continue must be visible, which needs a saved game.
		assertEquals(View.VISIBLE, start.continueGame.getVisibility());
		start.continueGame.performClick();
		news n = Play.next(start, news.class).get();
		n.exitNewsButton.performClick();
		return Play.next(n, main.class).get();
	}

	private static int drawableOf(ImageView view) {
		// The resource ID the drawable was created from, taken from Robolectric's shadow.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstStartShowsTheMenuStoresTheDefaultsAndShowsTheSplashOnce() {
		startup start = Play.launch().get();
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		for (Button b : new Button[] { start.newGame, start.settingsButton, start.gameGuide, start.forums })
			assertTrue(b.isShown());
		assertEquals("New Game", start.newGame.getText().toString());
		assertEquals(View.GONE, start.continueGame.getVisibility());
		SharedPreferences d = data();
		// No game yet stores turn -1, with Continue GONE. NewsTest stores turn 3 to make it
		// VISIBLE.
		assertEquals(-1, d.getInt("turn", 0));
		assertEquals(1, d.getInt("soundEnable", 0));
		assertEquals(1, d.getInt("salesScroll", 0));
		assertEquals(1, d.getInt("serviceScroll", 0));
		assertEquals(1, d.getLong("salesFrequency", 0));
		assertEquals(1, d.getLong("speed", 0));
		// Multiplies showroom, lot and service so that a single assert expects each of them at 1.
		assertEquals(1, d.getInt("showroom", 0) * d.getInt("lot", 0) * d.getInt("service", 0));
		// Each read falls back to 9, so the sum is 0 only when all three loan values are stored as
		// 0.
		assertEquals(0, d.getInt("loanTurns", 9) + d.getInt("loanAmountPTurn", 9) + d.getInt("loanType", 9));
		// The splash closes by itself. A second launch in the same process must show no dialog at
		// all.
		Play.until(() -> !splash.isShowing());

		ShadowDialog.reset();
		Play.launch();
		assertNull("no second splash in the same process", ShadowDialog.getLatestDialog());
	}

	@Test
	public void newGameWithoutAGameOpensTheNewsAndWithOneAsksFirst() {
		main m = newGame();
		// The fallback of -5 shows that turn was actually written as 0.
		assertEquals(0, data().getInt("turn", -5));

		data().edit().putInt("turn", 4).putLong("money", 1234).commit();
		startup start = Play.launch().get();
		start.newGame.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// No leaves the stored money alone and starts no activity.
		confirm.findViewById(R.id.newGameButtonNo).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(1234, data().getLong("money", 0));
		assertNull(shadowOf(start).getNextStartedActivity());

		start.newGame.performClick();
		// Yes removes the stored money and finishes startup before main opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.newGameButtonYes).performClick();
		assertFalse(data().contains("money"));
		assertTrue(start.isFinishing());
		Play.next(start, main.class);
	}

	@Test
	public void mainSeedsANewGameShowsItsStateAndContinueReopensIt() {
		main m = newGame();
		SharedPreferences d = data();
		assertEquals(250000, d.getLong("money", 0));
		assertTrue(d.getBoolean("Yotoya", false));
		assertEquals(1, d.getInt("sales1", 0));
		assertEquals(1, d.getInt("salesM", 0));
		assertEquals(1, d.getInt("serviceM", 0));
		assertEquals(0, d.getInt("honesty", 9));
		assertEquals(0, d.getInt("turn", 9));
		assertEquals("250000", m.moneyText.getText().toString());
		assertEquals("0", m.turnsText.getText().toString());
		String[] days = { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
		// Index 1 is Sunday through 7 for Saturday, index 0 is unused, and the fallback 2 gives
		// Monday.
		assertEquals(" " + days[d.getInt("day", 2)], m.dayText.getText().toString());
		// showroom 500 + lot 200 + service 500 + both managers 100 + 100 + salesman 20
		assertEquals("1420", m.costText.getText().toString());
		assertEquals(R.drawable.sales1, drawableOf(m.mainShowroomPic));
		assertEquals(R.drawable.service1, drawableOf(m.mainServicePic));
		assertEquals(R.drawable.warning_car_yellow, drawableOf(m.warningCar));
		assertEquals(View.VISIBLE, m.startupPopUp.getVisibility());
		assertEquals(R.drawable.startuppopup, drawableOf(m.startupPopUp));
		// Tapping the startup popup hides it, and a continued game does not show it again.
		m.startupPopUp.performClick();
		assertEquals(View.GONE, m.startupPopUp.getVisibility());

		// This launch is only used for its Continue click; continueGame then launches startup once
		// more.
		Play.launch().get().continueGame.performClick();
		main resumed = continueGame();
		assertEquals("250000", resumed.moneyText.getText().toString());
		assertEquals(View.GONE, resumed.startupPopUp.getVisibility());
	}

	@Test
	public void mainsButtonsOpenTheirScreens() {
		main m = newGame();
		// buttons and screens are parallel arrays, and each button must open the class at the same
		// index.
		int[] buttons = { R.id.parts, R.id.cars, R.id.employees, R.id.advertise, R.id.license, R.id.dealership, R.id.award, R.id.news };
		Class<?>[] screens = { parts.class, cars.class, employee.class, advertise.class, license.class, dealership.class, awards.class, news.class };
		for (int i = 0; i < buttons.length; i++) {
			m.findViewById(buttons[i]).performClick();
			Play.next(m, screens[i].asSubclass(Activity.class));
		}
	}

	/**
	 * Expects sales scroll to start On, then turn Off and store 0. Service scroll, tapped twice,
	 * ends On and stores 1. Spinner positions 2 and 0 store salesFrequency 2 and speed 0.
	 */
	private static void checkSettings(settings s) {
		assertEquals("On", s.salesScrollButton.getText().toString());
		s.salesScrollButton.performClick();
		assertEquals("Off", s.salesScrollButton.getText().toString());
		assertEquals(0, data().getInt("salesScroll", 9));
		s.serviceScrollButton.performClick();
		s.serviceScrollButton.performClick();
		assertEquals("On", s.serviceScrollButton.getText().toString());
		assertEquals(1, data().getInt("serviceScroll", 9));
		s.settingsSpinner.setSelection(2);
		s.speedSpinner.setSelection(0);
		// Idled so the spinners' selection callbacks have run before the stored values are read.
		Play.idle(100);
		assertEquals(2, data().getLong("salesFrequency", 9));
		assertEquals(0, data().getLong("speed", 9));
	}

	@Test
	public void settingsFlipsAndStoresAndBackReturnsWhereItCameFrom() {
		startup start = Play.launch().get();
		start.settingsButton.performClick();
		settings s = Play.next(start, settings.class).get();
		checkSettings(s);
		// Back on settings returns to the screen it was opened from: startup here, main below.
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Play.next(s, startup.class);

		main m = newGame();
		// Menu item IDs as these tests use them: 0 opens startup, 1 settings, 2 the guide, 3 the
		// forum, and 4 exits and saves.
		m.onOptionsItemSelected(new RoboMenuItem(1));
		settings fromMain = Play.next(m, settings.class).get();
		assertEquals("On", fromMain.salesScrollButton.getText().toString());
		fromMain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Play.next(fromMain, main.class);
	}

	@Test
	public void mainsMenuAndStartupsLinks() {
		main m = newGame();
		m.onOptionsItemSelected(new RoboMenuItem(0));
		Play.next(m, startup.class);
		m.onOptionsItemSelected(new RoboMenuItem(2));
		gameGuide guide = Play.next(m, gameGuide.class).get();
		WebView page = (WebView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://guide.example/car_dealership_gameguide.php", shadowOf(page).getLastLoadedUrl());
		guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Play.next(guide, main.class);
		m.onOptionsItemSelected(new RoboMenuItem(3));
		Intent forum = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, forum.getAction());

		startup start = Play.launch().get();
		start.forums.performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(start).getNextStartedActivity().getAction());
		start.gameGuide.performClick();
		gameGuide fromStart = Play.next(start, gameGuide.class).get();
		fromStart.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Play.next(fromStart, startup.class);
	}

	/**
	 * System.setSecurityManager is deprecated for removal, hence the suppression.
	 */
	@SuppressWarnings("removal")
	@Test
	public void exitAndSaveStoresTheGameThenEndsTheProcess() throws Exception {
		main started = newGame();
		started.findViewById(R.id.license).performClick();
		license l = Play.next(started, license.class).get();
		// Taking loan 1 makes the saved state include a loan, so its upkeep shows in the costText
		// compared after the restart.
		l.buyLoan1.performClick();
		l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main m = Play.next(l, main.class).get();
		// Set directly so the save can be recognized later by its value, 17.
		m.customers = 17;
		String upkeep = m.costText.getText().toString();
		SecurityManager old = System.getSecurityManager();
		// Turns System.exit into a SecurityException that carries the status, so the test survives
		// the exit. The empty checkPermission lets every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			try {
				m.onOptionsItemSelected(new RoboMenuItem(4));
				fail("the process should end");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
			assertEquals(17, data().getInt("customers", 0));
			try {
				// Back on startup must also end the process with status 0.
				Play.launch().get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				fail("the process should end");
			} catch (SecurityException e) {
				assertEquals("exit 0", e.getMessage());
			}
		} finally {
			// Restored in finally so that a failed assert cannot leave exit blocked for later
			// tests.
			System.setSecurityManager(old);
		}
		// After a fresh process, the continued game's upkeep text must match the text shown before
		// exit.
		Play.newProcess();
		assertEquals(upkeep, continueGame().costText.getText().toString());
	}
}
