/*
 * Shows an animated splash screen and exposes its running instance through a static field, so
 * other code can later call hideLoadingScreen to move on to MainActivity. The animation starts on
 * window focus changes rather than in onCreate; the switch to MainActivity is posted to the UI
 * thread.
 */
package com.fenrenix.maa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

public class SplashActivity extends Activity
{
	// splash screen timer
	private final static int	SPLASH_DELAY				= 3000;
	// animated view
	private AnimationDrawable	splashAnimationImageViewBeep;
	private ImageView			splashImageViewAnimatedBeep;
	// class itself
	public static Activity fa;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Stores this instance statically so code outside the activity can reach it, for example
		// to call hideLoadingScreen.
		fa = this;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus change, whether focus is gained or lost, so the background is reset
		// and the animation restarted each time.
		splashImageViewAnimatedBeep = (ImageView)findViewById(R.id.splashImageBeep);
		splashImageViewAnimatedBeep.setBackgroundResource(R.drawable.splash_animation_beep);
		splashAnimationImageViewBeep = (AnimationDrawable)splashImageViewAnimatedBeep.getBackground();
		splashAnimationImageViewBeep.start();
	}

	public void hideLoadingScreen()
	{
		// Posting to the UI thread lets this be called from any thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// start main activity
				Intent intentHome = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intentHome);
				// Finishing removes the splash from the back stack, so Back from MainActivity does
				// not return here.
				finish();
			}
		});
	}
}
