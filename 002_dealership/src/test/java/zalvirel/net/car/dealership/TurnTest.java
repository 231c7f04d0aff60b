/*
 * Plays whole days by clicking main's Turn button at the Fast speed and running the looper until
 * the views that end a day are shown. stockedGame makes a new game, writes stock, speed and
 * sale-prompt frequency to preferences, and opens a second main that reads them with its random
 * source replaced by LOWEST, so results repeat from run to run. Dialogs are reset before each day,
 * so that ShadowDialog.getLatestDialog refers to that day's dialogs. Tests then check money,
 * stock, event text and the screens that open at the end of a day.
 */
package zalvirel.net.car.dealership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/** Turns played from main's Turn button, at the Fast speed. */
@RunWith(RobolectricTestRunner.class)
public class TurnTest {
	/**
	 * Each of these four cars is stocked with 10, giving the 40 that carsOnLot is set to.
	 */
	static final String[] YOTOYA = { "Cheapolla", "Ramy", "Plateau", "4Walker" };
	/**
	 * Suffixes for the yotoyaParts preference keys.
	 */
	static final String[] PARTS = { "Body", "Brake", "Elect", "Eng", "Exhau", "Gener", "Inter", "Fluids", "Wheels", "Glass" };

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	@After
	public void stopServer() {
		StubServer.stop();
	}

	/**
	 * Every roll at its lowest: clear skies, each customer wants the first Yotoya and each salesman
	 * sells, so a day's outcome does not hang on the order of the two chains.
	 */
	@SuppressWarnings("serial")
	static final Random LOWEST = new Random() {
		@Override
		protected int next(int bits) {
			// java.util.Random builds nextInt, nextDouble and nextBoolean from next(bits), so
			// every one of them returns its lowest value: 0, 0.0 or false.
			return 0;
		}
	};

	/** A new game, stocked and set to Fast, with main opened again to read it. */
	static main stockedGame(long salesFrequency) {
		GameScreensTest.newGame();
		SharedPreferences.Editor e = GameScreensTest.data().edit();
		for (String car : YOTOYA) e.putInt(car, 10);
		for (String part : PARTS) e.putInt("yotoyaParts" + part, 50);
		// Speed 2 is the Fast setting, and salesFrequency 0 sells without asking while 2 asks the
		// player about each sale, as the tests below show.
		e.putInt("carsOnLot", 40).putLong("speed", 2).putLong("salesFrequency", salesFrequency).commit();
		// main reads preferences when it is created, so a second main is built after the edits.
		main m = Robolectric.buildActivity(main.class).setup().get();
		m.randomNum = LOWEST;
		// Clears dialogs shown while the game was set up, so the next dialog found is one the day
		// opens.
		ShadowDialog.reset();
		return m;
	}

	static void playDay(main m) {
		ShadowDialog.reset();
		m.findViewById(R.id.turn).performClick();
		// The footer and the service customer count both become visible only when the day is over;
		// the extra idle runs work posted after that.
		Play.until(() -> m.footer.getVisibility() == View.VISIBLE && m.serviceCustomersView.getVisibility() == View.VISIBLE);
		Play.idle(100);
	}

	private static long sum(String text, String regex) {
		long total = 0;
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) total += Long.parseLong(matcher.group(1));
		return total;
	}

	@Test
	public void aTurnChargesUpkeepServesCustomersAndEndsTheDay() {
		main m = stockedGame(0);
		// The saved speed 2 becomes a gameSpeed of 10.
		assertEquals(10, m.gameSpeed);
		int parts = 0;
		for (String part : PARTS) parts += GameScreensTest.data().getInt("yotoyaParts" + part, 0);
		playDay(m);
		SharedPreferences d = GameScreensTest.data();
		assertEquals(1, d.getInt("turn", 0));
		assertEquals(3, d.getInt("day", 0));
		assertTrue(m.customers > 0);
		assertTrue(m.carsSold > 0);
		int stock = 0;
		for (String car : YOTOYA) stock += d.getInt(car, 0);
		assertEquals(40 - m.carsSold, stock);
		assertTrue(m.actualServiceCustomers > 0);
		assertTrue(m.serviceSoldText.contains(" labor"));
		int partsLeft = 0;
		for (String part : PARTS) partsLeft += d.getInt("yotoyaParts" + part, 0);
		assertTrue(partsLeft < parts);
		long sales = sum(m.carsSoldText, "Sold .* : \\$(\\d+)");
		long awards = sum(m.awardsDescriptionText, "\\+\\$(\\d+)");
		// The day's money must equal the start less the 1420 charged for this setup, plus car
		// sales, service income and any awards in the events text.
		assertEquals(250000 - 1420 + sales + m.serviceDailyTotalsNumbers + awards, d.getLong("money", 0));
		assertEquals(Long.toString(d.getLong("money", 0)), m.moneyText.getText().toString());
		assertEquals(View.VISIBLE, m.pCustomers.getVisibility());
		assertEquals(R.drawable.skynight, shadowOf(m.clouds.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, m.nightTimeTint.getVisibility());
		assertEquals(View.VISIBLE, m.startupPopUp.getVisibility());
		assertEquals(R.drawable.startuppopup2, shadowOf(m.startupPopUp.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void everySaleAsksThePlayerAndTheDayGoesOnAfterEachAnswer() {
		main m = stockedGame(2);
		m.findViewById(R.id.turn).performClick();
		Play.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog popup = ShadowDialog.getLatestDialog();
		// The popup's first line shows the car and its two prices, and the customer's ask and each
		// offer are near the 17750 retail price.
		assertEquals("Cheapolla Dealer: $17000 Retail: $17750", ((TextView) popup.findViewById(R.id.salesPopupDescription2)).getText().toString());
		String asks = ((TextView) popup.findViewById(R.id.sellDescription1)).getText().toString();
		assertTrue(asks, asks.startsWith("   Customer wants the car for 17"));
		for (int offer : new int[] { R.id.sellDescription2, R.id.sellDescription3, R.id.sellDescription4 })
			assertTrue(((TextView) popup.findViewById(offer)).getText().toString().startsWith("   Offer 17"));
		// Accepting the customer's ask closes the popup and counts and removes the car at once.
		popup.findViewById(R.id.sellButton1).performClick();
		assertFalse(popup.isShowing());
		assertEquals(1, m.carsSold);
		assertEquals(9, GameScreensTest.data().getInt("Cheapolla", 0));

		Play.until(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing());
		// Refusing the second customer records a failed sale, and carsSold does not change.
		ShadowDialog.getLatestDialog().findViewById(R.id.dontSell).performClick();
		assertTrue(m.carsSoldText.contains("Failed to sell a Cheapolla"));
		assertEquals(1, m.carsSold);
		// Another popup must open after the refusal, showing that the day goes on.
		Play.until(() -> ShadowDialog.getLatestDialog().isShowing());
	}

	private static String events() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		// Fails if the latest dialog is not the events dialog, because only that dialog has this
		// view.
		return ((TextView) d.findViewById(R.id.eventsDescription)).getText().toString();
	}

	@Test
	public void withoutSalesmenTheDayEndsAtOnceAndTheEventsSaySo() {
		GameScreensTest.newGame();
		// With no sales employee and no service manager, no customer can be served.
		GameScreensTest.data().edit().putInt("sales1", 0).putInt("serviceM", 0).putLong("speed", 2).commit();
		main m = Robolectric.buildActivity(main.class).setup().get();
		m.findViewById(R.id.turn).performClick();
		Play.until(() -> m.footer.getVisibility() == View.VISIBLE);
		assertEquals(0, m.customers);
		assertEquals("You have no sales employees to help the customers!!! \n", events());
	}

	@Test
	public void fiveTurnsInTheRedEndTheGame() {
		main m = stockedGame(0);
		// The game starts deep in debt; money() loads the new amount into main before the first
		// day.
		GameScreensTest.data().edit().putLong("money", -1000000).commit();
		m.money();
		playDay(m);
		playDay(m);
		playDay(m);
		// After three days in the red the events warn of two more turns, and after the fourth, of
		// one.
		assertTrue(events().startsWith("You have 2 turns to get your Dealership in the GREEN"));
		playDay(m);
		assertTrue(events().startsWith("You have 1 turn to get your Dealership in the GREEN"));
		playDay(m);
		assertEquals(View.VISIBLE, m.endGamePopUp.getVisibility());
		assertEquals(R.drawable.endgamemess, shadowOf(m.endGamePopUp.getDrawable()).getCreatedFromResId());
		// On the fifth day the game ends: turn becomes −1, the brand licence key is removed, and
		// the end picture leads back to startup.
		assertEquals(-1, m.globalValues.turn);
		assertFalse(GameScreensTest.data().contains("Yotoya"));
		m.endGamePopUp.performClick();
		Play.next(m, startup.class);
	}

	@Test
	public void aDishonestServiceIsFinedAndToldOnThatDay() {
		main m = stockedGame(0);
		// Every award already earned, so that nothing else opens the events that day.
		SharedPreferences.Editor e = GameScreensTest.data().edit().putInt("honesty", -30);
		// The first column of each awardText row is the preference key that marks the award as
		// earned.
		for (String[] award : m.globalValues.awardText) e.putBoolean(award[0], true);
		e.commit();
		playDay(m);
		assertTrue(events().contains("You have been fined $5,000"));
		// The fine also raises honesty by 20, from −30 to −10.
		assertEquals(-10, GameScreensTest.data().getInt("honesty", 0));
	}

	@Test
	public void theAdShowsAtTheEndOfTheTwelfthDay() {
		main m = stockedGame(0);
		for (int day = 1; day <= 11; day++) {
			playDay(m);
			// Closes the end-of-day picture so the next Turn click starts a new day.
			m.startupPopUp.performClick();
			// The ad dialog shows the text "Advertisement", which must not appear on any of the
			// first eleven days.
			for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(Play.shows(d.getWindow().getDecorView(), "Advertisement"));
		}
		playDay(m);
		boolean shown = false;
		for (Dialog d : ShadowDialog.getShownDialogs()) shown |= Play.shows(d.getWindow().getDecorView(), "Advertisement");
		assertTrue(shown);
	}

	@Test
	public void aDueHiringAdOpensTheEmployeeScreen() {
		main m = stockedGame(0);
		m.globalValues.ad = 1;
		// With adWait 3, the employee screen opens after the second day, not after the first.
		m.globalValues.adWait = 3;
		playDay(m);
		assertNull(shadowOf(m).getNextStartedActivity());
		playDay(m);
		Play.next(m, employee.class);
	}
}
