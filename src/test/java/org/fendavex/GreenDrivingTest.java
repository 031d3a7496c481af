/*
 * Robolectric tests that drive the app by clicking its real views, follow each screen to the next
 * through the intent it started, and feed location fixes through the shadow location manager.
 * Stored values are checked in the GREEN_DRIVING preferences and, at the end, in their XML file on
 * disk. Payments go through the PayPal classes in com.paypal.android.MEP, whose checkout always
 * ends in a failure message. The helpers at the bottom build trips, open the next screen from an
 * intent and wait for the timer-driven texts.
 */
package org.fendavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class GreenDrivingTest {

	/**
	 * Robolectric gives each test a fresh application, so these preferences start empty in every
	 * test and nothing set in one test reaches another.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("GREEN_DRIVING", Context.MODE_PRIVATE);
	private final ShadowLocationManager locations =
			shadowOf((LocationManager)app.getSystemService(Context.LOCATION_SERVICE));

	/** Degrees of latitude north from the equator: about 4346 metres, 2.7 miles, rounded to 3. */
	private static final double TRIP = 0.0393;


	@Test
	public void introShowsUntilProceededWithTheBoxChecked() throws Exception {
		// Nothing is stored yet, so the intro shows. With the box unchecked, proceeding stores
		// "true", moves on to the trip screen and finishes the intro.
		Activity intro = StartApp.launch();
		assertTrue(intro instanceof GreenDrivingIntroActivity);
		click(intro, R.id.proceedBtn);
		assertEquals("true", prefs.getString("SHOW_INTRO4", null));
		assertNext(intro, StartTripActivity.class);
		assertTrue(intro.isFinishing());

		// With "true" stored the intro stays open; checking the box and proceeding stores "false".
		intro = StartApp.launch();
		assertFalse(intro.isFinishing());
		((CheckBox)intro.findViewById(R.id.notShowThisAgain)).setChecked(true);
		click(intro, R.id.proceedBtn);
		assertEquals("false", prefs.getString("SHOW_INTRO4", null));

		// Once "false" is stored, the intro finishes itself at launch and forwards straight to the
		// trip screen.
		intro = StartApp.launch();
		assertTrue(intro.isFinishing());
		assertNext(intro, StartTripActivity.class);
	}


	@Test
	public void introLearnMoreOpensMyCarWhoseBackBringsTheIntroBack() throws Exception {
		Activity intro = StartApp.launch();
		((CheckBox)intro.findViewById(R.id.notShowThisAgain)).setChecked(true);
		// Learn more also saves the box, so "false" is stored although proceed was never clicked.
		click(intro, R.id.learnMoreBtn);
		assertEquals("false", prefs.getString("SHOW_INTRO4", null));
		assertTrue(intro.isFinishing());
		Activity myCar = open(assertNext(intro, MyCarActivity.class));
		click(myCar, R.id.backBtn);
		assertNext(myCar, GreenDrivingIntroActivity.class);
		assertTrue(myCar.isFinishing());
	}


	@Test
	public void myCarKeepsOnlyWholePositiveNumbers() {
		Activity myCar = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		assertEquals("0.7", text(myCar, R.id.poundsOfCO2));
		// Empty, non-numeric, fractional and zero inputs are all rejected, and back stores nothing
		// for each.
		for (String ignored : new String[] {"", "abc", "0.7", "0"}) {
			type(myCar, ignored);
			click(myCar, R.id.backBtn);
			assertNull(prefs.getString("MY_CAR_CO2", null));
		}
		// 5 is kept; back then finishes MyCar without opening another screen, and a fresh MyCar
		// shows it as 5.0.
		type(myCar, "5");
		click(myCar, R.id.backBtn);
		assertTrue(myCar.isFinishing());
		assertNull(shadowOf(myCar).getNextStartedActivity());
		myCar = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		assertEquals("5.0", text(myCar, R.id.poundsOfCO2));

		click(myCar, R.id.learnEvenMoreBtn);
		assertView(myCar, "http://www.carbonify.com/carbon-calculator.htm");
	}


	@Test
	public void tripShowsMilesCO2AndTotalsEveryTenSeconds() throws Exception {
		// Ten earlier miles plus this trip's 2.7, rounded to 3, give the 13 in the totals.
		prefs.edit().putString("TOTAL_MILES", "10").commit();
		Activity trip = trip();
		assertFalse(trip.findViewById(R.id.startTripBtn).isEnabled());
		// The screen updates on a timer, so awaitText idles the main looper until the text
		// appears.
		awaitText(trip, R.id.milesTxt, "So Far you have gone 3 miles");
		// The expected CO2 texts use the same float product, 3 * 0.7f, so they match the float
		// digits printed on screen.
		assertEquals("If you are in a car you have put " + 3 * 0.7f + " pounds of CO2 into the air",
				text(trip, R.id.CO2Txt));
		assertEquals("Total miles all trips 13 miles", text(trip, R.id.totalMiles));
		assertEquals("Total pounds CO2 all trips " + 13 * 0.7f, text(trip, R.id.totalCO2));
		click(trip, R.id.endTripBtn);
	}


	@Test
	public void startWithoutLocationProviderShowsTheGpsDialog() {
		// With location switched off, start opens an Error dialog and neither button changes
		// state, so no trip begins.
		locations.setLocationEnabled(false);
		Activity trip = Robolectric.buildActivity(StartTripActivity.class).setup().get();
		click(trip, R.id.startTripBtn);
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestDialog();
		assertEquals("Error", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		assertTrue(trip.findViewById(R.id.startTripBtn).isEnabled());
		assertFalse(trip.findViewById(R.id.endTripBtn).isEnabled());
	}


	@Test
	public void aNetworkOnlyDeviceTracksTheTripByNetwork() {
		// Only the network provider is left, so the trip must track by it; the fixes are tagged
		// network to match.
		locations.removeProvider(LocationManager.GPS_PROVIDER);
		locations.removeProvider(LocationManager.PASSIVE_PROVIDER);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Activity trip = Robolectric.buildActivity(StartTripActivity.class).setup().get();
		click(trip, R.id.startTripBtn);
		for (Location fix : new Location[] {fix(0, 0), fix(TRIP, 20)}) {
			fix.setProvider(LocationManager.NETWORK_PROVIDER);
			locations.simulateLocation(fix);
		}
		shadowOf(Looper.getMainLooper()).idle();
		click(trip, R.id.endTripBtn);
		// The cast holds only when the app runs with ApplicationManager as its Application class;
		// the stored distance is the rounded 3 miles.
		assertEquals(3, ((ApplicationManager)app).getDistanceTravelled(), 0);
	}


	@Test
	public void leavingATripStopsItsGpsUpdatesAndTimer() throws Exception {
		ActivityController<StartTripActivity> controller =
				Robolectric.buildActivity(StartTripActivity.class).setup();
		click(controller.get(), R.id.startTripBtn);
		// Pausing, stopping and destroying the screen must remove every GPS request.
		controller.pause().stop().destroy();
		assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
		// The private field is read by name, so renaming timer makes getDeclaredField throw. A
		// cancelled Timer rejects schedule with IllegalStateException, which is the passing case.
		Field timer = StartTripActivity.class.getDeclaredField("timer");
		timer.setAccessible(true);
		try {
			((Timer)timer.get(controller.get())).schedule(new TimerTask() { public void run() {} }, 0);
			fail("the timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}


	@Test
	public void addToTotalMilesShowsAndHidesTheTotals() {
		Activity trip = Robolectric.buildActivity(StartTripActivity.class).setup().get();
		View totalInfo = trip.findViewById(R.id.totalInfo);
		assertEquals(View.INVISIBLE, totalInfo.getVisibility());
		click(trip, R.id.addToTotalMile);
		assertEquals(View.VISIBLE, totalInfo.getVisibility());
		click(trip, R.id.addToTotalMile);
		assertEquals(View.INVISIBLE, totalInfo.getVisibility());
	}


	@Test
	public void changeThisAppliesTheNewCarWhenTheTripScreenShowsAgain() throws Exception {
		prefs.edit().putString("TOTAL_MILES", "10").commit();
		ActivityController<StartTripActivity> controller =
				Robolectric.buildActivity(StartTripActivity.class).setup();
		Activity trip = controller.get();
		click(trip, R.id.changeThisBtn);
		Activity myCar = open(assertNext(trip, MyCarActivity.class));
		// MyCar stores 2 pounds a mile; the restart cycle makes the trip screen pick up the new
		// value.
		type(myCar, "2");
		click(myCar, R.id.backBtn);
		controller.pause().stop().restart().start().resume();
		click(trip, R.id.startTripBtn);
		// No fixes are sent, so the total is the 10 stored miles times 2, printed as 20.0.
		awaitText(trip, R.id.totalCO2, "Total pounds CO2 all trips 20.0");
		click(trip, R.id.endTripBtn);
	}


	@Test
	public void endTripShowsTheRoundedMilesCO2AndDonation() {
		Activity trip = trip();
		click(trip, R.id.endTripBtn);
		assertTrue(trip.isFinishing());
		Activity end = open(assertNext(trip, EndTripActivity.class));
		assertEquals("You went 3 miles", text(end, R.id.milesTxt));
		assertEquals("You added " + 3 * 0.7f + " pounds of CO2 to the Earths atmosphere",
				text(end, R.id.CO2Txt));
		// One cent a mile: 3 miles give $0.03.
		assertEquals("Suggested Donation $0.03", text(end, R.id.suggestedDonationTxt));
		assertTrue(text(end, R.id.companyInfoTxt).startsWith("Example Charity Fund, is a registered"));
	}


	@Test
	public void tripDonateNowStoresTheTotalAndChecksOutACentAMile() {
		prefs.edit().putString("TOTAL_MILES", "10").commit();
		Activity unstarted = Robolectric.buildActivity(StartTripActivity.class).setup().get();
		// Before any trip, the checkout covers the 10 stored miles, USD 0.10.
		click(unstarted, R.id.donateNowBtn);
		assertTrue(checkout(unstarted).getStringExtra("MESSAGE").contains("USD 0.10"));
		Activity trip = trip();
		click(trip, R.id.donateNowBtn);
		// Donating after the 3-mile trip first writes 10 + 3 = 13 back to TOTAL_MILES, then checks
		// out USD 0.13.
		assertEquals("13", prefs.getString("TOTAL_MILES", null));
		assertTrue(trip.isFinishing());
		assertTrue(checkout(trip).getStringExtra("MESSAGE").contains("USD 0.13"));
	}


	@Test
	public void endTripLinksToTheDonateScreenAndTheCharity() {
		Activity end = endTrip();
		click(end, R.id.doSomethingAboutItBtn);
		assertNext(end, DonateActivity.class);
		click(end, R.id.learnMoreBtn);
		assertView(end, "http://www.charity.example");
	}


	@Test
	public void donateScreenChecksOutItsAmountAndCanCloseTheApp() {
		Activity end = endTrip();
		click(end, R.id.doSomethingAboutItBtn);
		Activity donate = open(assertNext(end, DonateActivity.class));
		assertTrue(text(donate, R.id.donationTxt).contains("a donation of $0.03 to Example Charity Fund"));

		click(donate, R.id.donateNowBtn);
		// The PayPal classes here fail every checkout, so the confirmation shows their message
		// with back visible.
		Activity confirmation = open(checkout(donate));
		assertEquals("No payment was made for USD 0.03: this PayPal stand-in takes no money.",
				text(confirmation, R.id.messageTxt));
		assertEquals(View.VISIBLE, confirmation.findViewById(R.id.backBtn).getVisibility());

		// Saving for later stores the amount and finishes the end, donate and confirmation screens
		// together.
		click(donate, R.id.saveMyDonationForLaterBtn);
		assertEquals("0.03", prefs.getString("SAVED_DONATION", null));
		assertTrue(end.isFinishing() && donate.isFinishing() && confirmation.isFinishing());

		// The donate screen still starts the about screen after it has been finished.
		click(donate, R.id.companyInfoBtn);
		assertNext(donate, AboutOPPMActivity.class);
	}


	@Test
	public void aboutShowsTheCompanyAndChecksOutACentAWholeMile() {
		// The trip runs first so that ApplicationManager holds 3 miles; the about screen's
		// checkout is then USD 0.03.
		endTrip();
		Activity about = Robolectric.buildActivity(AboutOPPMActivity.class).setup().get();
		assertEquals("Example Charity Fund(ECF) is registered non profit organization.",
				text(about, R.id.companyInfo1));
		TextView companyInfo2 = about.findViewById(R.id.companyInfo2);
		// The second text carries a link span, and LinkMovementMethod makes that link clickable.
		URLSpan[] links = ((Spanned)companyInfo2.getText()).getSpans(0, companyInfo2.length(), URLSpan.class);
		assertEquals("http://www.charity.example", links[0].getURL());
		assertTrue(companyInfo2.getMovementMethod() instanceof LinkMovementMethod);

		click(about, R.id.donateBtn);
		assertTrue(checkout(about).getStringExtra("MESSAGE").contains("USD 0.03"));
		click(about, R.id.viewOurGuideBtn);
		assertView(about, "http://www2.guidestar.org/organizations/00-0000000/example-charity-fund.aspx");
	}


	@Test
	public void paymentOutcomesOpenTheConfirmationScreen() {
		Activity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
		// initWithAppID in com.paypal.android.MEP makes a new instance on every call, so
		// assertSame proves that Paypal.getInst initializes only once.
		Paypal.getInst(donate);
		PayPal library = PayPal.getInstance();
		Paypal.getInst(donate);
		assertSame(library, PayPal.getInstance());

		// Success hides back, leaving only exit, which closes both the donate and confirmation
		// screens.
		new ResultDelegate(donate).onPaymentSucceeded("key", "COMPLETED");
		Activity confirmation = open(assertNext(donate, PaymentConfirmationActivity.class));
		assertEquals("Thank you\nYou have successfully completed your transaction.",
				text(confirmation, R.id.messageTxt));
		assertEquals(View.INVISIBLE, confirmation.findViewById(R.id.backBtn).getVisibility());
		click(confirmation, R.id.exitBtn);
		assertTrue(donate.isFinishing() && confirmation.isFinishing());

		// Cancelling shows back, which closes only the confirmation.
		new ResultDelegate(donate).onPaymentCanceled("CANCELED");
		confirmation = open(assertNext(donate, PaymentConfirmationActivity.class));
		assertEquals("The transaction has been cancelled.", text(confirmation, R.id.messageTxt));
		click(confirmation, R.id.backBtn);
		assertTrue(confirmation.isFinishing());
	}


	@Test
	public void shortTripScreenShowsItsLayout() {
		Activity shortTrip = Robolectric.buildActivity(ShortTripActivity.class).setup().get();
		// The content frame's first child is the inflated layout, and that layout's first child
		// holds the message.
		ViewGroup layout = (ViewGroup)((ViewGroup)shortTrip.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("This trip was too short to measure.", ((TextView)layout.getChildAt(0)).getText().toString());
	}


	@Test
	public void storedValuesOutliveARestart() throws Exception {
		// The test goes through the intro, MyCar and a donating trip so that all three keys get
		// written.
		Activity intro = StartApp.launch();
		((CheckBox)intro.findViewById(R.id.notShowThisAgain)).setChecked(true);
		click(intro, R.id.learnMoreBtn);
		Activity myCar = open(assertNext(intro, MyCarActivity.class));
		type(myCar, "5");
		click(myCar, R.id.backBtn);
		click(trip(), R.id.donateNowBtn);

		// The preferences file is read from disk, so the values must have been written out, not
		// only held in memory.
		String file = new String(Files.readAllBytes(
				new File(app.getDataDir(), "shared_prefs/GREEN_DRIVING.xml").toPath()));
		assertTrue(file.contains("name=\"SHOW_INTRO4\">false<"));
		assertTrue(file.contains("name=\"MY_CAR_CO2\">5<"));
		// No earlier total exists, so the stored total is just this trip's 3.
		assertTrue(file.contains("name=\"TOTAL_MILES\">3<"));
	}


	/** A started trip with two GPS fixes TRIP apart. */
	private Activity trip() {
		// The two fixes are 20 seconds apart, from the equator to TRIP north; idling the main
		// looper delivers them before the trip is returned.
		Activity trip = Robolectric.buildActivity(StartTripActivity.class).setup().get();
		click(trip, R.id.startTripBtn);
		locations.simulateLocation(fix(0, 0));
		locations.simulateLocation(fix(TRIP, 20));
		shadowOf(Looper.getMainLooper()).idle();
		return trip;
	}


	/**
	 * Ends the trip and opens the end screen from the intent the trip started.
	 */
	private Activity endTrip() {
		Activity trip = trip();
		click(trip, R.id.endTripBtn);
		return open(assertNext(trip, EndTripActivity.class));
	}


	private static Location fix(double latitude, long seconds) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		// The long literal keeps the product in long: 20 seconds give 20,000,000,000 ns, beyond
		// int range.
		location.setElapsedRealtimeNanos(seconds * 1000000000L);
		return location;
	}


	/** Runs the checkout that the activity started and returns the confirmation it ended on. */
	private static Intent checkout(Activity from) {
		// Opening PayPalActivity runs its onCreate, which reports failure to the delegate, and the
		// delegate then starts the confirmation screen.
		open(assertNext(from, PayPalActivity.class));
		return assertNext(from, PaymentConfirmationActivity.class);
	}


	private static void type(Activity myCar, String text) {
		((EditText)myCar.findViewById(R.id.poundsOfCO2)).setText(text);
	}


	private static void click(Activity activity, int id) {
		// performClick returns false when the view has no click listener, so a button wired to
		// nothing fails the test.
		assertTrue(activity.findViewById(id).performClick());
	}


	private static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}


	private static void awaitText(Activity activity, int id, String expected) throws Exception {
		// Up to 150 rounds of 100 ms give about 15 seconds, enough for one ten-second update; each
		// round idles the main looper so that posted updates run.
		for (int i = 0; i < 150 && !text(activity, id).equals(expected); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, text(activity, id));
	}


	private static Intent assertNext(Activity from, Class<? extends Activity> screen) {
		// Takes the oldest started intent off the queue, so each call checks the next screen. When
		// none was started, intent is null and getComponent throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}


	private static void assertView(Activity from, String url) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}


	private static Activity open(Intent intent) {
		try {
			// The target class is built with the intent itself, so its extras reach the new
			// screen; an unknown class name fails the test.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
