/*
 * Opens the donate screen from home before each test and checks the intents its buttons start: an
 * SMS body for each amount, a dial, web and social links, and a payment app link that depends on
 * whether that app is installed. The last test makes only the given web links resolvable, so links
 * that no app answers throw and the screen falls back to the web link without finishing.
 */
package com.fenrenix.maa;

import static com.fenrenix.maa.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: the donate screen, reached from the home screen, and the branches its links rest on. */
@RunWith(RobolectricTestRunner.class)
public class DonateScreenTest {

	private MainActivity activity;

	@Before
	public void openDonateScreen() {
		activity = AppDriver.startHome().get();
		tap(activity, R.id.homeButtonGoDonate);
	}

	/**
	 * Each call takes the oldest started intent not yet read, so every tap's intent must be read
	 * before the next tap.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertOpened(String action, String uri) {
		Intent intent = next();
		assertEquals(action, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	/**
	 * Every SMS goes to the same number and differs only in its body, and each send also sets the
	 * rate prompt to ask now.
	 */
	private void assertSms(int button, String body) {
		tap(activity, button);
		Intent sms = next();
		assertEquals("sms:70000", sms.getDataString());
		assertEquals(body, sms.getStringExtra("sms_body"));
		assertTrue("ask now", RateUtils.shouldShowRateOverlay(activity));
	}

	@Test
	public void everyControlDoesItsJob() {
		assertSms(R.id.donateButtonSendSms, "DONATE");
		assertSms(R.id.donateButtonSendSms1, "DONATE 2");
		assertSms(R.id.donateButtonSendSms2, "DONATE 5");
		assertSms(R.id.donateButtonSendSms3, "DONATE 10");

		tap(activity, R.id.donateButtonCall);
		assertOpened(Intent.ACTION_DIAL, "tel:01632960000");
		tap(activity, R.id.donateButtonLink);
		assertOpened(Intent.ACTION_VIEW, "http://www.example.com/");
		tap(activity, R.id.footerButtonLinkedin);
		assertOpened(Intent.ACTION_VIEW, "http://www.example.com/linkedin");
		tap(activity, R.id.footerButtonFacebook);
		assertOpened(Intent.ACTION_VIEW, "fb://page/000000000");
		tap(activity, R.id.footerButtonTwitter);
		assertOpened(Intent.ACTION_VIEW, "twitter://user?screen_name=example");
		tap(activity, R.id.footerButtonPinterest);
		assertOpened(Intent.ACTION_VIEW, "http://www.example.com/pinterest");

		tap(activity, R.id.donateButtonGoHome);
		assertTrue(activity.findViewById(R.id.homeButtonGoAR).isShown());
	}

	@Test
	public void paymentAppOpensItsLinkOnlyWhenInstalled() {
		PackageInfo paymentApp = new PackageInfo();
		paymentApp.packageName = "com.barclays.apps.pingit";
		// With the package installed, the payment link opens directly. Once it is removed, the tap
		// asks first, and the dialog's positive button opens the store page for that package.
		shadowOf(activity.getPackageManager()).installPackage(paymentApp);
		tap(activity, R.id.donateButtonPingit);
		assertOpened(Intent.ACTION_VIEW, "pingit://02/7mAhqWLqJy/1.00/AirAppDonation/");
		assertTrue("ask now", RateUtils.shouldShowRateOverlay(activity));

		shadowOf(activity.getPackageManager()).deletePackage("com.barclays.apps.pingit");
		tap(activity, R.id.donateButtonPingit);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertOpened(Intent.ACTION_VIEW, "market://details?id=com.barclays.apps.pingit");
	}

	@Test
	public void linksFallBackToTheWebWhereNoAppAnswers() {
		// Only these three web links resolve, so the store and app links throw
		// ActivityNotFoundException, and each tap falls back to its web link.
		AppDriver.onlyWebAnswers(activity, "http://play.google.com/store/apps/details?id=com.barclays.apps.pingit",
				"http://www.example.com/facebook", "http://www.example.com/twitter");
		tap(activity, R.id.donateButtonPingit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertOpened(Intent.ACTION_VIEW, "http://play.google.com/store/apps/details?id=com.barclays.apps.pingit");
		tap(activity, R.id.footerButtonFacebook);
		assertOpened(Intent.ACTION_VIEW, "http://www.example.com/facebook");
		tap(activity, R.id.footerButtonTwitter);
		assertOpened(Intent.ACTION_VIEW, "http://www.example.com/twitter");
		assertFalse(activity.isFinishing());
	}
}
