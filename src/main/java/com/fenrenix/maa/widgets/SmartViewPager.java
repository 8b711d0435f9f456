package com.fenrenix.maa.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the about screen.
 */
public class SmartViewPager extends ViewPager {

	public SmartViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
