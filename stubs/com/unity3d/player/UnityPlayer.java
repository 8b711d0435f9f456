// Stand-in for the Unity engine's player view (the engine is not rebuilt here). It holds one plain
// view where the engine would draw, and only logs the calls that the app makes.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	private static final String TAG = "UnityPlayer";

	public UnityPlayer(Context context) {
		super(context);
		View engineView = new View(context);
		engineView.setBackgroundColor(Color.DKGRAY);
		addView(engineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public static void UnitySendMessage(String gameObject, String method, String argument) {
		Log.i(TAG, "UnitySendMessage " + gameObject + "." + method + "(" + argument + ")");
	}
}
