// Small replacement for the ray menu library (not served by any reachable registry): a row of
// items that show only while the menu is open.
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RayMenu extends LinearLayout {

	private final List<View> items = new ArrayList<View>();
	private boolean expanded = false;

	public RayMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addItem(View item, OnClickListener listener) {
		item.setOnClickListener(listener);
		item.setVisibility(expanded ? VISIBLE : GONE);
		items.add(item);
		addView(item);
	}

	public void removeAddedItems() {
		for (View item : items) {
			removeView(item);
		}
		items.clear();
	}

	public void switchState() {
		expanded = !expanded;
		for (View item : items) {
			item.setVisibility(expanded ? VISIBLE : GONE);
		}
	}
}
