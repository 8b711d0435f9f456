// Small replacement for PixlUI's TextView (not served by any reachable registry): the Android
// TextView with the constructor that its layouts inflate.
package com.neopixl.pixlui.components.textview;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
