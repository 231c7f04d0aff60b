/*
 * Drives each screen that main's buttons open, through clicks, dialogs and touches, and checks
 * both the views and the values the game saves in its SharedPreferences. Every test starts the
 * HTTP server and a new game, whose main becomes m. The helper open clicks a button on m, builds
 * the activity that m started and lets the looper settle. To set up a case, tests often write
 * preferences or m.globalValues directly and then open the screen again so that it reads the new
 * state. back ends most tests by pressing Back and requiring that main be started next.
 */
package zalvirel.net.car.dealership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The screens main opens, as the player uses them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The current game's main activity; its globalValues is state that the screens read and write,
	 * and tests set fields on it directly to set up cases.
	 */
	private main m;

	@Before
	public void newGame() throws Exception {
		// start returns at once if a server is already running, so an earlier run that did not
		// stop cannot make this fail.
		StubServer.start();
		m = GameScreensTest.newGame();
	}

	@After
	public void stopServer() {
		// Stopping clears the server field, so the next test's start creates a new server.
		StubServer.stop();
	}

	private static SharedPreferences data() {
		return GameScreensTest.data();
	}

	private <T extends Activity> ActivityController<T> open(int button, Class<T> screen) {
		// In Robolectric the click only records the started Intent; nothing runs until Play.next
		// builds the activity from it.
		m.findViewById(button).performClick();
		// Fails the test if main started no activity or a different one, then creates, starts and
		// resumes the screen.
		ActivityController<T> c = Play.next(m, screen);
		// Runs the main looper five times for 20 ms each, so that work the screen posts while
		// starting is done before the test reads it.
		Play.idle(100);
		return c;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void yes(int id) {
		// Clicks a view in the most recently shown dialog, so it must come right after the click
		// that opened that dialog; it is also used for the No buttons.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Sends only an ACTION_DOWN at (1, 1) with no ACTION_UP; the assertions after each touch
		// show that the employee views act on the down event alone.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	private static void back(Activity a) {
		// The key goes straight to onKeyDown, with no dispatch through the window, and the screen
		// must start main in response or Play.next fails.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Play.next(a, main.class);
	}

	@Test
	public void carsShowsEachCarAndBuysForALicensedBrandOnWeekdays() {
		cars c = open(R.id.cars, cars.class).get();
		// A new game opens on the first car, and its picture, price line and brand label are
		// shown.
		assertEquals(R.drawable.car1_yotoya_cheapolla, shadowOf(c.carPic.getDrawable()).getCreatedFromResId());
		assertEquals("Cheapolla Dealer: $17000 Retail: $17750 Description: 4cyl 4Door", c.carDescription.getText().toString());
		assertEquals("     Yotoya", c.carInfo.getText().toString());
		// Left from the first car wraps round to the last car in the list.
		c.findViewById(R.id.leftArrow).performClick();
		assertTrue(c.carDescription.getText().toString().startsWith("Cava"));
		assertEquals(R.drawable.car30_leanza_cava, shadowOf(c.carPic.getDrawable()).getCreatedFromResId());
		// The buy button is hidden for a car of a brand the player has no licence for.
		assertEquals(View.INVISIBLE, c.buyCar.getVisibility());
		c.findViewById(R.id.rightArrow).performClick();
		assertTrue(c.carDescription.getText().toString().startsWith("Cheapolla"));
		// A brand button jumps to that brand's first car.
		c.findViewById(R.id.dub_car_button).performClick();
		assertTrue(c.carDescription.getText().toString().startsWith("Zeppa"));
		c.findViewById(R.id.yotoya_car_button).performClick();
		assertEquals(View.VISIBLE, c.buyCar.getVisibility());

		// Each purchase writes money and the lot count at once: 250000 − 17000 = 233000.
		c.buyCar.performClick();
		assertEquals(233000, data().getLong("money", 0));
		assertEquals("1", c.carAmount.getText().toString());
		assertEquals(1, data().getInt("carsOnLot", 0));
		for (int i = 0; i < 9; i++) c.buyCar.performClick();
		assertEquals("10", c.carsOnLotCars.getText().toString());
		// Ten cars cost 170000; reaching ten cars on the lot also pays a 5000 award, so 250000 −
		// 170000 + 5000 = 85000.
		assertEquals(250000 - 10 * 17000 + 5000, data().getLong("money", 0));
		c.buyCar.performClick();
		// The lot holds ten cars by default, so the eleventh click leaves the count of this model
		// at 10.
		assertEquals("a full lot buys nothing", 10, data().getInt("Cheapolla", 0));

		// With lot 5, 49 cars and exactly one car's price in hand, one purchase fills the lot to
		// 50.
		data().edit().putInt("lot", 5).putInt("carsOnLot", 49).putLong("money", 17000).commit();
		// The screen reads preferences when it opens, so it is opened again after the direct edit.
		cars bigLot = open(R.id.cars, cars.class).get();
		bigLot.buyCar.performClick();
		// The money falls from 17000 to 0, and reaching 50 pays four awards: 10000 + 15000 + 20000
		// + 25000 = 70000.
		assertEquals(10000 + 15000 + 20000 + 25000, data().getLong("money", 0));
		// The awards were recorded as paid in the step before, so reaching these counts again here
		// must add nothing.
		data().edit().putInt("carsOnLot", 10).putLong("money", 17000).commit();
		bigLot = open(R.id.cars, cars.class).get();
		bigLot.buyCar.performClick();
		assertEquals("each lot award pays once", 0, data().getLong("money", 0));
		bigLot.buyCar.performClick();
		// With 0 money the next purchase is refused, so the count stays at 11 from the step
		// before.
		assertEquals("a car dearer than the money on hand is not bought", 11, data().getInt("carsOnLot", 0));

		// Day 7 (and day 1 in the parts test) closes the sales screens.
		data().edit().putInt("day", 7).commit();
		cars weekend = open(R.id.cars, cars.class).get();
		assertEquals(View.GONE, weekend.buyCar.getVisibility());
		assertEquals(View.VISIBLE, weekend.noCars.getVisibility());
		back(weekend);
	}

	@Test
	public void partsBuysPacksIntoTheStockroomForTheChosenBrand() {
		parts p = open(R.id.parts, parts.class).get();
		Spinner brands = (Spinner) p.findViewById(R.id.brandSpinner);
		// The second licence slot is empty in a new game, so the spinner's second item is an empty
		// string.
		assertEquals("Yotoya", brands.getItemAtPosition(0));
		assertEquals("", brands.getItemAtPosition(1));
		assertEquals("Yotoya", text(p, R.id.partsYotoyaTitle));
		// The stockroom starts with 300 free space units.
		assertEquals("300", text(p, R.id.partsStockroomSizeRemaining));
		p.findViewById(R.id.partsYotoyaBuyGener).performClick();
		assertEquals(10, data().getInt("yotoyaPartsGener", 0));
		// A pack of ten generator parts costs 38 and takes 10 space units.
		assertEquals(250000 - 38, data().getLong("money", 0));
		assertEquals("290", text(p, R.id.partsStockroomSizeRemaining));
		p.findViewById(R.id.partsYotoyaBuyFluids).performClick();
		p.findViewById(R.id.partsYotoyaBuyBody).performClick();
		assertEquals(6, data().getInt("yotoyaPartsFluids", 0));
		assertEquals(1, data().getInt("yotoyaPartsBody", 0));
		// Six fluids take 6 units and one body part takes 10, so 290 − 6 − 10 = 274.
		assertEquals("274", text(p, R.id.partsStockroomSizeRemaining));
		assertEquals("1", text(p, R.id.partsYotoyaQBody));

		// Choosing the empty brand leaves the buy buttons with no brand to buy for; the idle lets
		// the spinner's posted selection callback run.
		brands.setSelection(1);
		Play.idle(100);
		p.findViewById(R.id.partsYotoyaBuyBody).performClick();
		assertEquals("no brand chosen buys nothing", 1, data().getInt("yotoyaPartsBody", 0));

		data().edit().putLong("money", 249).commit();
		parts poor = open(R.id.parts, parts.class).get();
		poor.findViewById(R.id.partsYotoyaBuyBody).performClick();
		assertEquals("a pack dearer than the money on hand is not bought", 1, data().getInt("yotoyaPartsBody", 0));
		assertEquals(249, data().getLong("money", 0));

		data().edit().putInt("yotoyaPartsBody", 31).commit();
		parts full = open(R.id.parts, parts.class).get();
		// Space is counted from the saved quantities: 300 − 10 − 6 − 31 × 10 = −26, which is shown
		// as it is.
		assertEquals("-26", text(full, R.id.partsStockroomSizeRemaining));
		// A stockroom with no space left refuses the purchase.
		full.findViewById(R.id.partsYotoyaBuyBody).performClick();
		assertEquals(31, data().getInt("yotoyaPartsBody", 0));

		data().edit().putInt("day", 1).commit();
		parts sunday = open(R.id.parts, parts.class).get();
		// On day 1 the buy buttons stay in the layout but are invisible, and the closed notice
		// shows.
		assertEquals(View.VISIBLE, sunday.noParts.getVisibility());
		assertEquals(View.INVISIBLE, sunday.findViewById(R.id.partsYotoyaBuyBody).getVisibility());
		back(sunday);
	}

	@Test
	public void employeesAdvertiseHireAndFire() {
		ActivityController<employee> ec = open(R.id.employees, employee.class);
		employee e = ec.get();
		assertEquals(View.VISIBLE, e.adTagSE.getVisibility());
		e.adTagSE.performClick();
		// The advertising tag asks for confirmation in a dialog before anything is charged.
		assertEquals("Hire Sales Employees?\n", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.firePopupDescription)).getText().toString());
		yes(R.id.fireButtonYes);
		assertEquals(1, m.globalValues.ad);
		// adWait counts the turns until applicants appear and is shown on the tag as "(4 Turns)".
		assertEquals(4, m.globalValues.adWait);
		assertTrue(text(e, R.id.adTag).contains("sales employees! (4 Turns)"));
		// The screen saves its money only when it pauses, so the 500 for the ad is in preferences
		// only after this: 250000 − 500.
		ec.pause();
		assertEquals(249500, data().getLong("money", 0));

		m.globalValues.adWait = 1;
		// With one turn left and the enable flag set, the screen shows the applicants whose
		// indexes are stored in hire1 and hire2.
		data().edit().putBoolean("salesEmpEnable", true).putInt("hire1", 5).putInt("hire2", 6).commit();
		employee due = open(R.id.employees, employee.class).get();
		assertEquals(View.VISIBLE, due.hire1Text.getVisibility());
		assertTrue(due.hire1Text.getText().toString().startsWith("Belinda Kelso"));
		touch(due.hire1Text);
		// Touching an applicant stores that applicant's index in a sales slot, here sales2 because
		// sales1 is already filled in a new game.
		assertEquals(5, data().getInt("sales2", 0));
		// A hire ends the campaign, so ad goes back to 0.
		assertEquals(0, m.globalValues.ad);

		data().edit().putInt("sales3", 7).commit();
		// The slot is set both in preferences and in globalValues.sales, where index 2 is sales3,
		// so that both copies agree.
		m.globalValues.sales[2] = 7;
		m.globalValues.ad = 1;
		ActivityController<employee> cappedController = open(R.id.employees, employee.class);
		employee capped = cappedController.get();
		touch(capped.hire2Text);
		// With three sales slots filled the screen refuses another hire with a toast, and sales4
		// stays empty.
		assertEquals("Maximum Number of Employees Reached ", ShadowToast.getTextOfLatestToast());
		assertEquals(0, data().getInt("sales4", 0));

		touch(capped.sales1);
		assertEquals("Fire?\n", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.firePopupDescription)).getText().toString());
		yes(R.id.fireButtonYes);
		assertEquals(0, data().getInt("sales1", 9));
		// Firing clears the saved slot and hides that employee's view.
		assertEquals(View.GONE, capped.sales1.getVisibility());

		capped.adTagSaM.performClick();
		yes(R.id.fireButtonYes);
		// Each advertising tag sets its own ad code: 1 for sales employees, 2 for a sales manager
		// and 3 for a service manager.
		assertEquals(2, m.globalValues.ad);
		cappedController.pause();

		m.globalValues.salesM = 5;
		m.globalValues.adWait = 1;
		data().edit().putBoolean("salesMEnable", true).putInt("hire1", 5).commit();
		open(R.id.employees, employee.class);
		// When opened, the screen must not offer the current sales manager's index as an
		// applicant, so hire1 is drawn again.
		assertTrue("the current sales manager is rolled again", data().getInt("hire1", 5) != 5);

		m.globalValues.ad = 0;
		m.globalValues.adWait = 0;
		employee again = open(R.id.employees, employee.class).get();
		again.adTagSeM.performClick();
		yes(R.id.fireButtonYes);
		assertEquals(3, m.globalValues.ad);
		// The 2000 for this ad is taken only from the activity's money field here, because this
		// screen is not paused.
		assertEquals(249500 - 2000, again.money);

		m.globalValues.adWait = 1;
		data().edit().putBoolean("ServiceMEnable", true).putInt("hire1", 4).commit();
		employee manager = open(R.id.employees, employee.class).get();
		assertTrue(manager.hireServiceMText.getText().toString().startsWith("Albert Schutt"));
		touch(manager.hireServiceMText);
		// Touching the applicant writes that applicant's index to serviceM.
		assertEquals(4, data().getInt("serviceM", 0));
		back(manager);
	}

	@Test
	public void advertiseStoresEachCampaignAndTheTactics() {
		// Parallel arrays: each button's confirmed price and the text it leaves at the end of the
		// current-campaign line.
		int[] buttons = { R.id.buySmallAd7, R.id.buySmallAd14, R.id.buyMedAd7, R.id.buyMedAd14, R.id.buyHighAd7, R.id.buyHighAd14,
				R.id.buyHighServiceAd7, R.id.buyHighServiceAd14, R.id.buyLowServiceAd7, R.id.buyLowServiceAd14 };
		int[] price = { 500, 1000, 750, 1500, 1000, 2000, 500, 1000, 500, 1000 };
		String[] line = { "Small  Days Left: 2", "Small  Days Left: 5", "Medium  Days Left: 2", "Medium  Days Left: 5", "Large  Days Left: 2",
				"Large  Days Left: 5", "Maintenance Service Ad Campaign Days Left: 2", "Maintenance Service Ad Campaign Days Left: 5",
				"Brakes Service Ad Campaign Days Left: 2", "Brakes Service Ad Campaign Days Left: 5" };
		advertise a = open(R.id.advertise, advertise.class).get();
		long money = 250000;
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			// Each button opens a confirmation dialog, and only its Yes button charges.
			yes(R.id.placeAdButtonYes);
			money -= price[i];
			assertEquals(money, data().getLong("money", 0));
			// The first six buttons are sales campaigns shown in adCurrent; the last four are
			// service campaigns shown in adCurrentService.
			String current = text(a, i < 6 ? R.id.adCurrent : R.id.adCurrentService);
			assertTrue(current, current.endsWith(line[i]));
		}
		// The bonuses are read once, after all ten purchases, so they show the state those
		// purchases left; the ten prices total 9750, leaving 240250.
		assertEquals(3, data().getInt("advertiseBonus", 0));
		assertEquals(4, data().getInt("advertiseBonusService", 0));
		a.findViewById(R.id.buySmallAd7).performClick();
		yes(R.id.placeAdButtonNo);
		// No closes the dialog without charging.
		assertEquals(money, data().getLong("money", 0));

		((Spinner) a.findViewById(R.id.salesSpinner)).setSelection(3);
		((Spinner) a.findViewById(R.id.serviceSpinner)).setSelection(5);
		// Spinner selections reach their listeners through the looper, so the idle comes before
		// the saved tactics are read.
		Play.idle(100);
		assertEquals(3, data().getLong("salesTactics", 0));
		assertEquals(5, data().getLong("serviceTactics", 0));
		back(a);
	}

	@Test
	public void licencesBuyDropAndLoans() {
		license l = open(R.id.license, license.class).get();
		l.buyBrand2.performClick();
		// A second licence costs 25000.
		assertEquals(225000, data().getLong("money", 0));
		assertTrue(data().getBoolean("Dub", false));
		l.buyBrand3.performClick();
		// The player already holds two licences, so a third is refused with a toast and is not
		// saved.
		assertEquals("Cannot own more than 2 Dealer Licenses!", ShadowToast.getTextOfLatestToast());
		assertTrue(!data().getBoolean("Vord", false));

		data().edit().putInt("dubPartsBody", 2).putInt("Zeppa", 1).putInt("carsOnLot", 3).commit();
		// Recounts the parts from preferences, because they were just edited directly.
		m.globalValues.partsOwned();
		l.dropBrand2.performClick();
		yes(R.id.dropButtonYes);
		assertTrue(!data().getBoolean("Dub", true));
		// Dropping a brand sells back its parts and cars: 2 × 290 for the body parts plus 19000 ×
		// 0.95 = 18050 for the car, so 225000 + 580 + 18050 = 243630.
		assertEquals(225000 + 2 * 290 + (long) (19000 * 0.95), data().getLong("money", 0));
		assertEquals(0, data().getInt("dubPartsBody", 9));
		assertEquals(0, data().getInt("Zeppa", 9));
		// The dropped brand's car also leaves the lot count: 3 − 1 = 2.
		assertEquals(2, data().getInt("carsOnLot", 0));

		long before = data().getLong("money", 0);
		l.buyLoan1.performClick();
		assertEquals(before + 250000, data().getLong("money", 0));
		// The loan pays 250000 at once and is repaid as 1000 payments of 262, which is 262000 in
		// all; while one loan runs the other loan's button is hidden.
		assertEquals("You have 1000 payments left at $262 per turn", l.loansTitle2.getText().toString());
		assertEquals(View.GONE, l.buyLoan2.getVisibility());
		back(l);
	}

	@Test
	public void dealershipBrowsesAndBuysBuildings() {
		dealership d = open(R.id.dealership, dealership.class).get();
		// The marker shows on the showroom the player owns, which a new game's screen shows first.
		assertEquals(View.VISIBLE, d.showroomOwn.getVisibility());
		// Left from the first showroom wraps to the last one, which costs 70000.
		d.showroomLeftButton.performClick();
		assertEquals(R.drawable.sales7, shadowOf(((ImageView) d.findViewById(R.id.showroomPic)).getDrawable()).getCreatedFromResId());
		assertTrue(d.showroomText.getText().toString().endsWith("Purchase Price: $70000"));
		d.showroomRightButton.performClick();
		// Two steps to the right from the last showroom is showroom 2.
		d.showroomRightButton.performClick();
		assertTrue(d.showroomText.getText().toString().startsWith("Sales Employees: 4"));
		d.showroomBuy.performClick();
		assertEquals("Buy new Showroom?\n", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.firePopupDescription)).getText().toString());
		yes(R.id.fireButtonYes);
		assertEquals(2, data().getInt("showroom", 0));
		// Showroom 2 costs 5000: 250000 − 5000 = 245000.
		assertEquals(245000, data().getLong("money", 0));
		assertEquals(View.VISIBLE, d.showroomOwn.getVisibility());

		d.lotLeftButton.performClick();
		assertTrue(d.lotText.getText().toString().startsWith("Cars: 50"));
		d.lotRightButton.performClick();
		d.lotRightButton.performClick();
		d.lotBuy.performClick();
		yes(R.id.fireButtonYes);
		assertEquals(2, data().getInt("lot", 0));
		// The same wrap leads to lot 2, which costs 2500: 245000 − 2500 = 242500.
		assertEquals(242500, data().getLong("money", 0));

		data().edit().putLong("money", 4999).commit();
		dealership poor = open(R.id.dealership, dealership.class).get();
		poor.showroomRightButton.performClick();
		// After the new screen opens, one step to the right shows a showroom that costs more than
		// the 4999 on hand.
		poor.showroomBuy.performClick();
		yes(R.id.fireButtonYes);
		assertEquals("a showroom dearer than the money on hand is not bought", 2, data().getInt("showroom", 0));
		assertEquals(4999, data().getLong("money", 0));

		// Goes back to the first screen, which is still live, to check that No on a service
		// building changes nothing.
		d.serviceLeftButton.performClick();
		assertEquals(R.drawable.service7, shadowOf(((ImageView) d.findViewById(R.id.servicePic)).getDrawable()).getCreatedFromResId());
		d.serviceBuy.performClick();
		yes(R.id.fireButtonNo);
		// The service key is never written, and the marker stays hidden because the building shown
		// is not owned.
		assertTrue("No buys nothing", !data().contains("service"));
		assertEquals(View.INVISIBLE, d.serviceOwn.getVisibility());
		back(d);
	}

	@Test
	public void awardsShowTheTotalsAndGreyTheUnearned() {
		data().edit().putLong("allTimeCarsSold", 120).putLong("allTimeCustomers", 900).putBoolean("5cars", true).putBoolean("100cars", true).commit();
		awards a = open(R.id.award, awards.class).get();
		// The totals come straight from the saved counters, followed by trailing spaces in the
		// text.
		assertEquals("Total Cars Sold: 120    ", text(a, R.id.allTimeCarsSoldView));
		assertEquals("Money: $250000", text(a, R.id.moneyAwards));
		assertEquals("Total Showroom Customers: 900    ", text(a, R.id.allTimeCustomersView));
		assertEquals("Turns: 0", text(a, R.id.turnsAwards));
		// Earned awards are drawn without a colour filter, and unearned ones carry a filter that
		// greys them.
		assertNull(((ImageView) a.findViewById(R.id.Cars5Image)).getColorFilter());
		assertNull(((ImageView) a.findViewById(R.id.Cars100Image)).getColorFilter());
		assertTrue(((ImageView) a.findViewById(R.id.Cars10Image)).getColorFilter() != null);
		assertTrue(((ImageView) a.findViewById(R.id.honestyRN75Image)).getColorFilter() != null);
		back(a);
	}
}
