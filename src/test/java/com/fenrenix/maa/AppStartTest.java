package com.fenrenix.maa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Job 1, and the README's start command: the launcher intent starts MainActivity over the player
 * stand-in, the 5 s set-up layers the home screen and the splash over it, and the engine's
 * hideLoadingScreen() fades the splash away. The screen is then written to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void launcherStartShowsHomeAndSplashThenEngineHidesSplash() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenrenix.maa");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertNull(activity.findViewById(R.id.homeButtonGoAR));

		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertNotNull(activity.findViewById(R.id.splashImageBeep));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.homeButtonGoAR).getVisibility());

		// The engine's part, once its scene is loaded.
		activity.hideLoadingScreen();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(activity.findViewById(R.id.splashImageBeep));

		assertTrue(activity.findViewById(R.id.homeButtonGoAbout).performClick());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNotNull(activity.findViewById(R.id.aboutViewPagerHorizontal));
		activity.onBackPressed();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Robolectric ends view animations without drawing them, so the player view keeps the faded
		// splash among its disappearing children; a device drops it on its next frame.
		((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).clearDisappearingChildren();
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Start screen written to " + png.getAbsolutePath());
	}
}
