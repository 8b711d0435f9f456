package com.fenrenix.maa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Helpers shared by the fragments. openLink lets ActivityNotFoundException reach the caller, which
 * catches it to try a fall-back link.
 */
public class Utilities {

	public static float convertDpToPixel(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static void openLink(Activity activity, int linkStringId) {
		openLink(activity, activity.getString(linkStringId));
	}

	public static void openLink(Activity activity, String link) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
