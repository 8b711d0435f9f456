/*
 * Drives the AR screen from a freshly started home screen in each test: the first-visit help and
 * menu key, the ray menu and the engine messages its buttons send, scene changes, the back key,
 * and how the player and sessions follow the activity lifecycle. Engine calls are checked by
 * matching text under the player's log tag. Engine answers are played by calling MainActivity's
 * callbacks directly.
 */
package com.fenrenix.maa;

import static com.fenrenix.maa.AppDriver.log;
import static com.fenrenix.maa.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 5, 6, 7, 11 and 12: the AR screen, its menu, scene changes, the back key and sessions. */
@RunWith(RobolectricTestRunner.class)
public class ArScreenTest {

	/**
	 * Kept so that a test can pause, stop, start and resume the activity, not only read it.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startHome() {
		controller = AppDriver.startHome();
		activity = controller.get();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	/** The black cover that MainActivity lays between the player and its screens. */
	private View cover() {
		// Relies on the content view's first child holding the player and the cover at index 1; if
		// MainActivity's layout order changes, this index must change with it.
		return ((ViewGroup) ((ViewGroup) view(android.R.id.content)).getChildAt(0)).getChildAt(1);
	}

	/**
	 * Describes the settled state after any overlay closes: the menu key overlay is gone, the menu
	 * button is usable, and the ray menu's first item is hidden, so the menu is shut.
	 */
	private void assertArControlsLive() {
		assertNull(view(R.id.arOverlayMenuKeyButtonDismiss));
		assertTrue(view(R.id.arButtonMenu).isEnabled());
		assertFalse(((ViewGroup) view(R.id.arRayMenu)).getChildAt(0).isShown());
	}

	/**
	 * Opens the ray menu and checks that its button is locked, then clears the log so that only
	 * this tap's messages can match. A call with no messages only checks that the tap went
	 * through.
	 */
	private void useMenu(int button, String... messages) {
		tap(activity, R.id.arButtonMenu);
		assertTrue(((ViewGroup) view(R.id.arRayMenu)).getChildAt(0).isShown());
		assertFalse(view(R.id.arButtonMenu).isEnabled());
		ShadowLog.clear();
		tap(activity, button);
		for (String message : messages) {
			assertTrue(message, log("UnityPlayer").contains("UnitySendMessage " + message));
		}
	}

	@Test
	public void firstVisitShowsHelpThenMenuKeyAndControlsWork() {
		tap(activity, R.id.homeButtonGoAR);
		assertEquals(View.GONE, cover().getVisibility());
		assertTrue(log("UnityPlayer").contains("resume"));
		assertFalse(view(R.id.arButtonMenu).isEnabled());

		tap(activity, R.id.arOverlayHelpButtonOk);
		View hint = view(R.id.arOverlayMenuKeyTextViewTap);
		float restX = hint.getX();
		assertTrue(view(R.id.arOverlayMenuKeyButtonFlash).performClick());
		float farthest = restX;
		// Runs 40 single looper tasks to catch the hint's peak x, which should be 15 px right of
		// rest; a later idle brings it back.
		for (int frame = 0; frame < 40; frame++) {
			ShadowLooper.runMainLooperOneTask();
			farthest = Math.max(farthest, hint.getX());
		}
		assertEquals(restX + 15, farthest, 0.5f);
		AppDriver.idle();
		assertEquals(restX, hint.getX(), 0.5f);
		tap(activity, R.id.arOverlayMenuKeyButtonDismiss);
		assertArControlsLive();

		tap(activity, R.id.arButtonGoWebsite);
		assertEquals("http://www.example.org/", shadowOf(activity).getNextStartedActivity().getDataString());
		tap(activity, R.id.arButtonGoDonate);
		assertEquals(View.VISIBLE, cover().getVisibility());
		tap(activity, R.id.donateButtonGoHome);
		assertEquals(View.GONE, cover().getVisibility());
		ShadowLog.clear();
		tap(activity, R.id.arButtonGoHome);
		assertTrue(view(R.id.homeButtonGoAR).isShown());
		assertTrue(log("UnityPlayer").contains("pause"));

		tap(activity, R.id.homeButtonGoAR);
		// The second entry skips the help, so the first-visit flag outlives leaving AR.
		assertNull(view(R.id.arOverlayHelpButtonOk));
	}

	@Test
	public void menuButtonsSendEngineMessagesAndChangeViewSwitchesScenes() {
		AppDriver.enterArPastFirstHelp(activity);
		useMenu(R.id.ar_reset_btn, "heli_holder.ResetModel()");
		assertArControlsLive();
		useMenu(R.id.ar_onoff_btn, "Heli_actions.startHeli()", "Heli_actions.landChopper()");
		assertArControlsLive();
		useMenu(R.id.ar_hotspot_btn, "Heli_actions.toggleHotspots()");
		assertArControlsLive();
		// Help from the menu sends no message and brings back both overlays, which must be closed
		// again.
		useMenu(R.id.ar_help_btn);
		tap(activity, R.id.arOverlayHelpButtonOk);
		tap(activity, R.id.arOverlayMenuKeyButtonDismiss);
		assertArControlsLive();

		useMenu(R.id.ar_extint_btn, "changeScene.changeToScene(interior)");
		// Changing to the interior shows a loading dialog, hides the photo button, leaves four
		// menu items and runs the help animation. finishedLoadingScene then closes the dialog, and
		// the help has to be dismissed again.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals(View.INVISIBLE, view(R.id.arButtonMenuPhoto).getVisibility());
		assertEquals(4, ((ViewGroup) view(R.id.arRayMenu)).getChildCount());
		assertTrue(((AnimationDrawable) view(R.id.arOverlayHelpImageAnimatedInstructions).getBackground()).isRunning());
		activity.finishedLoadingScene();
		AppDriver.idle();
		assertFalse(loading.isShowing());
		tap(activity, R.id.arOverlayHelpButtonOk);
		tap(activity, R.id.arOverlayMenuKeyButtonDismiss);
		assertArControlsLive();

		useMenu(R.id.ar_medic_view_btn, "Interior.changeToTexture(Paramedic)");
		assertArControlsLive();
		useMenu(R.id.ar_cockpit_view_btn, "Interior.changeToTexture(Cockpit)");
		assertArControlsLive();
		useMenu(R.id.ar_extint_btn, "changeScene.changeToScene(heli)");
		assertEquals(View.VISIBLE, view(R.id.arButtonMenuPhoto).getVisibility());
		assertArControlsLive();
		useMenu(R.id.ar_reset_btn, "heli_holder.ResetModel()");
	}

	@Test
	public void sceneLoadedOutsideArPausesPlayer() {
		ShadowLog.clear();
		// When this callback arrives while on home, the player is paused.
		activity.finishedLoadingScene();
		AppDriver.idle();
		assertTrue(log("UnityPlayer").contains("pause"));
	}

	@Test
	public void backKeyPopsTopScreenIsIgnoredUnderOverlayAndClosesFromHome() {
		tap(activity, R.id.homeButtonGoAR);
		// Back while the first-visit help is up is ignored, and the help stays.
		activity.onBackPressed();
		AppDriver.idle();
		assertTrue(view(R.id.arOverlayHelpButtonOk).isShown());
		tap(activity, R.id.arOverlayHelpButtonOk);
		tap(activity, R.id.arOverlayMenuKeyButtonDismiss);

		activity.onBackPressed();
		AppDriver.idle();
		assertTrue(view(R.id.homeButtonGoAR).isShown());
		ShadowLog.clear();
		// A part-info request made on home shows nothing.
		activity.donate("3");
		AppDriver.idle();
		assertNull(view(R.id.infoDialogButtonDismiss));

		tap(activity, R.id.homeButtonGoDonate);
		activity.onBackPressed();
		AppDriver.idle();
		// Back from donate returns home without resuming the player; a further back on home
		// finishes the activity.
		assertFalse(log("UnityPlayer").contains("resume"));
		assertTrue(view(R.id.homeButtonGoAR).isShown());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sessionsFollowTheActivityAndPlayerFollowsArScreen() {
		assertTrue(log("FlurryAgent").contains("onStartSession"));
		tap(activity, R.id.homeButtonGoAR);
		ShadowLog.clear();
		// Pausing and stopping while in AR pauses the player, shows the cover and logs the session
		// end. Starting and resuming reverses the player and cover, because AR is still on top.
		controller.pause().stop();
		assertTrue(log("UnityPlayer").contains("pause"));
		assertEquals(View.VISIBLE, cover().getVisibility());
		assertTrue(log("FlurryAgent").contains("onEndSession"));
		controller.start().resume();
		assertTrue(log("UnityPlayer").contains("resume"));
		assertEquals(View.GONE, cover().getVisibility());
	}
}
