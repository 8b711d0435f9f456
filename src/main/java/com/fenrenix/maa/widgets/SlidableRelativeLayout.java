/*
 * Does the same as the linear version for a RelativeLayout: its X and Y are read and set as
 * fractions of its own width and height.
 */
package com.fenrenix.maa.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SlidableRelativeLayout extends RelativeLayout {
	
	 public float getYFraction()
	    {
	        final int height = getHeight();
	        return getY()/height;
	    }

	    public void setYFraction(float fraction)
	    {
	        final int height = getHeight();
	        // With no height yet, the view goes to -9999. Otherwise, for example, fraction -1 with
	        // height 300 gives y -300.
	        setY((height > 0) ? (fraction * height) : -9999);
	    }

	 public float getXFraction()
	    {
	        final int width = getWidth();
	        // An unguarded division, so a width of 0 gives NaN or infinity.
	        return getX()/width;
	    }

	    public void setXFraction(float fraction)
	    {
	        final int width = getWidth();
	        setX((width > 0) ? (fraction * width) : -9999);
	    }
	
	public SlidableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
