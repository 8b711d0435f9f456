// Stand-in for the Crashlytics SDK (not served by any reachable registry): it logs the start and
// reports nothing.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public final class Crashlytics {

	private Crashlytics() {
	}

	public static void start(Context context) {
		Log.i("Crashlytics", "start");
	}
}
