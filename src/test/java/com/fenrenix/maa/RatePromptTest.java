/*
 * Checks when entering AR brings up the rate overlay, and how its buttons and RateUtils' stored
 * counter and flags decide the next time. The overlay shows on the second AR visit, after a photo
 * and after a donation, until rate or never is chosen. The last test calls RateUtils directly to
 * pin down the counter and flag rules.
 */
package com.fenrenix.maa;

import static com.fenrenix.maa.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the rate overlay on entering AR, and the rules of RateUtils that it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

	private MainActivity activity;

	@Before
	public void startHome() {
		activity = AppDriver.startHome().get();
	}

	/** Goes from home to AR; tells whether the rate overlay came up. */
	private boolean enterArAsksToRate() {
		tap(activity, R.id.homeButtonGoAR);
		return activity.findViewById(R.id.rateDialogButtonRate) != null;
	}

	/** Closes the first visit's help, which lies under the rate overlay, and goes home. */
	private void leaveAr() {
		// The help shows only on a first visit, where it lies under any rate overlay, so its
		// presence is checked rather than assumed.
		if (activity.findViewById(R.id.arOverlayHelpButtonOk) != null) {
			tap(activity, R.id.arOverlayHelpButtonOk);
			tap(activity, R.id.arOverlayMenuKeyButtonDismiss);
		}
		tap(activity, R.id.arButtonGoHome);
	}

	@Test
	public void overlayAfterSecondArVisitAndAfterAPhotoUntilNever() {
		assertFalse(enterArAsksToRate());
		leaveAr();
		assertTrue(enterArAsksToRate());
		// While the overlay is up the menu is locked; later removes the overlay and unlocks the
		// menu.
		assertFalse(activity.findViewById(R.id.arButtonMenu).isEnabled());
		tap(activity, R.id.rateDialogButtonLater);
		assertNull(activity.findViewById(R.id.rateDialogButtonRate));
		assertTrue(activity.findViewById(R.id.arButtonMenu).isEnabled());
		leaveAr();
		assertFalse(enterArAsksToRate());

		// A photo makes the next AR entry ask again.
		tap(activity, R.id.arButtonMenuPhoto);
		leaveAr();
		assertTrue(enterArAsksToRate());
		tap(activity, R.id.rateDialogButtonNever);
		assertTrue(activity.findViewById(R.id.arButtonMenu).isEnabled());
		tap(activity, R.id.arButtonMenuPhoto);
		leaveAr();
		assertFalse(enterArAsksToRate());
	}

	@Test
	public void rateOpensTheStorePageAndStopsPrompts() {
		tap(activity, R.id.homeButtonGoDonate);
		tap(activity, R.id.donateButtonSendSms1);
		tap(activity, R.id.donateButtonGoHome);
		assertTrue(enterArAsksToRate());
		tap(activity, R.id.rateDialogButtonRate);
		assertEquals("market://details?id=com.fenrenix.maa", shadowOf(activity).getNextStartedActivity().getDataString());
		// Ask now is set again after rating, yet the next entry still does not ask, so rating
		// stops the prompts.
		RateUtils.setAskNow(activity, true);
		leaveAr();
		assertFalse(enterArAsksToRate());
	}

	@Test
	public void rateWithoutAStoreAppOpensTheWebStorePage() {
		AppDriver.onlyWebAnswers(activity, "http://play.google.com/store/apps/details?id=com.fenrenix.maa");
		RateUtils.setAskNow(activity, true);
		assertTrue(enterArAsksToRate());
		tap(activity, R.id.rateDialogButtonRate);
		assertEquals("http://play.google.com/store/apps/details?id=com.fenrenix.maa",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void firstTimePromptLeavesAskNowPendingAndNeverStopsTheCounter() {
		// With ask now set and two AR visits counted, the first two checks return true and the
		// third returns false.
		RateUtils.setAskNow(activity, true);
		RateUtils.increaseTimesArSeen(activity);
		RateUtils.increaseTimesArSeen(activity);
		assertTrue(RateUtils.shouldShowRateOverlay(activity));
		assertTrue(RateUtils.shouldShowRateOverlay(activity));
		assertFalse(RateUtils.shouldShowRateOverlay(activity));

		// After never, ask now has no effect; the visit count reads 0, and further increases leave
		// it at 0.
		RateUtils.setRateNeverAskAgain(activity);
		RateUtils.setAskNow(activity, true);
		assertFalse(RateUtils.shouldShowRateOverlay(activity));
		assertEquals(0, activity.getPreferences(0).getInt("SP_timesArSeen", -1));
		RateUtils.increaseTimesArSeen(activity);
		assertEquals(0, activity.getPreferences(0).getInt("SP_timesArSeen", -1));
	}
}
