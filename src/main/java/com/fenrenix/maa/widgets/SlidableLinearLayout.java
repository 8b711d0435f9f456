/*
 * Lets a LinearLayout's position be read and set as a fraction of its own height or width.
 */
package com.fenrenix.maa.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SlidableLinearLayout extends LinearLayout {
	
	 public float getYFraction()
	    {
	        final int height = getHeight();
	        // No zero check is made here, so with a height of 0 the float division yields NaN or
	        // infinity.
	        return getY()/height;
	    }

	    public void setYFraction(float fraction)
	    {
	        final int height = getHeight();
	        // Before layout the height is 0, so the view is moved to -9999 instead. For example,
	        // fraction 0.5 with height 200 gives y 100.
	        setY((height > 0) ? (fraction * height) : -9999);
	    }
	
	 public float getXFraction()
	    {
	        final int width = getWidth();
	        return getX()/width;
	    }

	    public void setXFraction(float fraction)
	    {
	        final int width = getWidth();
	        setX((width > 0) ? (fraction * width) : -9999);
	    }
	
	public SlidableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
