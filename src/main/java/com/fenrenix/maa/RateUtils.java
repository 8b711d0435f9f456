package com.fenrenix.maa;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the rate-prompt state in the calling activity's private preferences. getPreferences is per
 * activity class, so callers from different activities do not share the counter or the flags.
 */
public class RateUtils {

	/**
	 * With 2, the prompt first shows on the check after increaseTimesArSeen has run twice.
	 */
	private static final int TIMES_AR_SEEN_SHOW_RATE_FIRST_TIME = 2;
	
	private static final String SP_KEY_TIMES_AR_SEEN = "SP_timesArSeen";
	private static final String SP_KEY_RATE_NEVER_ASK_AGAIN = "SP_rateNeverAskAgain";
	private static final String SP_KEY_RATE_NEVER_ASKED = "SP_rateNeverAsked";
	private static final String SP_KEY_RATE_ASK_NOW = "SP_rateAskNow";

	/**
	 * checks if the rate prompt should be shown. It should be shown:
	 * 	+ if never asked before and AR was seen at least TIMES_AR_SEEN_SHOW_RATE_FIRST_TIME times
	 * 	+ if the ask now flag is set
	 */
	public static boolean shouldShowRateOverlay(Activity currentActivity)
	{
		boolean shouldShow = false;
		SharedPreferences sharedPrefs = currentActivity.getPreferences(Context.MODE_PRIVATE);
		
		boolean shouldNeverAsk = sharedPrefs.getBoolean(SP_KEY_RATE_NEVER_ASK_AGAIN, false);
		
		// don't continue if should rate never
		if (!shouldNeverAsk)
		{
			int timesArSeen = sharedPrefs.getInt(SP_KEY_TIMES_AR_SEEN, 0);
			// Defaults to true so a fresh install counts as never asked.
			boolean neverAsked = sharedPrefs.getBoolean(SP_KEY_RATE_NEVER_ASKED, true);
			boolean askNow = sharedPrefs.getBoolean(SP_KEY_RATE_ASK_NOW, false);
			
			// check if we have to show the rate for the first time after n seen target models
			if (neverAsked && (timesArSeen >= TIMES_AR_SEEN_SHOW_RATE_FIRST_TIME))
			{
				// Clears never-asked and zeroes the counter so the first-time branch cannot fire
				// again. A pending ask-now flag is left set and shows on a later check.
				setRateAlreadyAsked(currentActivity);
				shouldShow = true;
			}
			// check if asking now was requested
			else if (askNow)
			{
				// Clearing the flag makes an ask-now request show only once.
				setAskNow(currentActivity, false);
				shouldShow = true;
			}
		}
		
		return shouldShow;
	}
	
	public static void setAskNow(Activity currentActivity, boolean shouldAskNow)
	{
		SharedPreferences sharedPrefs = currentActivity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(SP_KEY_RATE_ASK_NOW, shouldAskNow);
		editor.commit();
	}
	
	public static void setRateNeverAskAgain(Activity currentActivity)
	{
		SharedPreferences sharedPrefs = currentActivity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(SP_KEY_RATE_NEVER_ASK_AGAIN, true);
		editor.commit();
	}
	
	private static void setRateAlreadyAsked(Activity currentActivity)
	{
		SharedPreferences sharedPrefs = currentActivity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(SP_KEY_RATE_NEVER_ASKED, false);
		
		// reset the counter for times ar seen
		editor.putInt(SP_KEY_TIMES_AR_SEEN, 0);
		editor.commit();
	}
	
	public static void increaseTimesArSeen(Activity currentActivity)
	{
		SharedPreferences sharedPrefs = currentActivity.getPreferences(Context.MODE_PRIVATE);
		boolean shouldNeverAsk = sharedPrefs.getBoolean(SP_KEY_RATE_NEVER_ASK_AGAIN, false);
		
		// After never-ask-again is set, the counter stops moving.
		if (!shouldNeverAsk)
		{
			int numbTimesArSeen = sharedPrefs.getInt(SP_KEY_TIMES_AR_SEEN, 0);
			++numbTimesArSeen;
							
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putInt(SP_KEY_TIMES_AR_SEEN, numbTimesArSeen);
			editor.commit();
		}
	}
}
