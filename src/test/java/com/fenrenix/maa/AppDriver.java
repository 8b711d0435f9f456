package com.fenrenix.maa;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app as a user does: starts MainActivity, waits for its set-up, plays the engine's
 * hideLoadingScreen() and taps the views that are on screen.
 */
final class AppDriver {

	private AppDriver() {
	}

	static ActivityController<MainActivity> startHome() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		controller.get().hideLoadingScreen();
		idle();
		return controller;
	}

	/** Goes from home to AR and closes the first visit's help and the menu key after it. */
	static void enterArPastFirstHelp(Activity activity) {
		tap(activity, R.id.homeButtonGoAR);
		tap(activity, R.id.arOverlayHelpButtonOk);
		tap(activity, R.id.arOverlayMenuKeyButtonDismiss);
	}

	/** Makes only these web links answer, so that links no app answers throw as on a device. */
	static void onlyWebAnswers(Activity activity, String... webLinks) {
		shadowOf(activity.getApplication()).checkActivities(true);
		for (String web : webLinks) {
			shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
		}
	}

	static void idle() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Taps a view that is shown and enabled, as a finger can only tap those. */
	static void tap(View view) {
		assertTrue("not shown", view.isShown());
		assertTrue("not enabled", view.isEnabled());
		assertTrue(view.performClick());
		idle();
	}

	static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	/** The calls that a stand-in logged under its tag. */
	static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
