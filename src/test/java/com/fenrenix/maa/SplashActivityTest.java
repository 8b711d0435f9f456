/*
 * Drives SplashActivity through Robolectric: it sets the activity up, gives its window focus, and
 * checks that the beep image's AnimationDrawable is running. It then calls hideLoadingScreen(),
 * idles AppDriver, and checks that MainActivity was started and the splash is finishing.
 */
package com.fenrenix.maa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 2: the splash animates once it has focus, and the engine's hideLoadingScreen() moves on. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void splashAnimatesThenEngineStartsMainActivity() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.windowFocusChanged(true);
		SplashActivity splash = controller.get();
		ImageView beep = (ImageView) splash.findViewById(R.id.splashImageBeep);
		assertTrue(((AnimationDrawable) beep.getBackground()).isRunning());

		splash.hideLoadingScreen();
		AppDriver.idle();
		// getNextStartedActivity() returns null when nothing was started, so a missing handoff
		// fails here with a NullPointerException rather than an assertion message.
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
