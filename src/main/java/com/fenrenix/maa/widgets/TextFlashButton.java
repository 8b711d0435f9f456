/*
 * A button whose text turns light grey while pressed and returns to its earlier colour on release
 * or cancel.
 */
package com.fenrenix.maa.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.neopixl.pixlui.components.button.Button;

public class TextFlashButton extends Button {

	private Integer textColourOriginal = null;

	public TextFlashButton(Context context) {
		super(context);
	}

	public TextFlashButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextFlashButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The original colour is captured once, on the first touch, so colour changes made later
		// by other code are not restored.
		if (textColourOriginal == null) {
			textColourOriginal = getTextColors().getDefaultColor();
		}
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			setTextColor(Color.LTGRAY);
		} else if (event.getAction() == MotionEvent.ACTION_UP 
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			setTextColor(textColourOriginal);
		}

		// Returns the superclass result, so normal click handling still takes place.
		return super.onTouchEvent(event);
	}
}
