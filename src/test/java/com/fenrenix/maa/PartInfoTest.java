/*
 * Plays the engine's donate("N") callback. Part info shows only in AR, once the first-visit help
 * and menu key are gone, and a second call does not replace a dialog that is already open. The
 * dialog's buttons either close it or lead to donate and back to AR with the menu unlocked, and
 * indexes 10 and 11 open the agency page and the Part 4 page.
 */
package com.fenrenix.maa;

import static com.fenrenix.maa.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 9: the engine's donate("N") shows part N's info over the AR screen. */
@RunWith(RobolectricTestRunner.class)
public class PartInfoTest {

	private MainActivity activity;

	@Before
	public void startHome() {
		activity = AppDriver.startHome().get();
	}

	/**
	 * Idles after the call so that any posted UI work has run before the checks.
	 */
	private void engineShowsPart(String part) {
		activity.donate(part);
		AppDriver.idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String nextLink() {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void partInfoShowsInArOnlyAndItsButtonsWork() {
		// The call is ignored on home, and ignored again while the first-visit help is up.
		engineShowsPart("3");
		assertNull(activity.findViewById(R.id.infoDialogButtonDismiss));
		tap(activity, R.id.homeButtonGoAR);
		engineShowsPart("3");
		assertNull(activity.findViewById(R.id.infoDialogButtonDismiss));
		tap(activity, R.id.arOverlayHelpButtonOk);
		tap(activity, R.id.arOverlayMenuKeyButtonDismiss);

		engineShowsPart("3");
		assertEquals("Part 3", text(R.id.infoDialogTextViewTitle));
		assertEquals("Cost: 4,000", text(R.id.infoDialogTextViewCost));
		assertEquals("Placeholder description of part 3.", text(R.id.infoDialogTextViewDesc1));
		// An open dialog locks the menu button, and a second call with part 5 leaves part 3 on
		// screen.
		assertFalse(activity.findViewById(R.id.arButtonMenu).isEnabled());
		engineShowsPart("5");
		assertEquals("Part 3", text(R.id.infoDialogTextViewTitle));

		tap(activity, R.id.infoDialogButtonDismiss);
		assertNull(activity.findViewById(R.id.infoDialogButtonDismiss));
		assertTrue(activity.findViewById(R.id.arButtonMenu).isEnabled());

		// Both the donate and go buttons lead to the donate screen; going home from there returns
		// to AR with the menu unlocked.
		for (int button : new int[] {R.id.infoDialogButtonDonate, R.id.infoDialogButtonGo}) {
			engineShowsPart("5");
			tap(activity, button);
			assertTrue(activity.findViewById(R.id.donateButtonSendSms).isShown());
			tap(activity, R.id.donateButtonGoHome);
			assertTrue(activity.findViewById(R.id.arButtonMenu).isEnabled());
		}
	}

	@Test
	public void agencyPageAndIndexBounds() {
		AppDriver.enterArPastFirstHelp(activity);
		// Index 11 shows the Part 4 page, while 10 opens the agency page, whose four buttons each
		// open one of its links.
		engineShowsPart("11");
		assertEquals("Part 4", text(R.id.infoDialogTextViewTitle));
		tap(activity, R.id.infoDialogButtonDismiss);

		engineShowsPart("10");
		assertEquals("The agency", text(R.id.infoDialogTextViewTitle));
		tap(activity, R.id.infoDialogButtonBronzeWeb);
		assertEquals("http://www.example.org/", nextLink());
		tap(activity, R.id.infoDialogButtonBronzeLinkedin);
		assertEquals("http://www.example.org/linkedin", nextLink());
		tap(activity, R.id.infoDialogButtonBronzeTwitter);
		assertEquals("twitter://user?screen_name=example_agency", nextLink());
		tap(activity, R.id.infoDialogButtonBronzeFacebook);
		assertEquals("fb://page/111111111", nextLink());

		// Where no app answers the app links, the web links open.
		AppDriver.onlyWebAnswers(activity, "http://www.example.org/twitter", "http://www.example.org/facebook");
		tap(activity, R.id.infoDialogButtonBronzeTwitter);
		assertEquals("http://www.example.org/twitter", nextLink());
		tap(activity, R.id.infoDialogButtonBronzeFacebook);
		assertEquals("http://www.example.org/facebook", nextLink());
	}
}
