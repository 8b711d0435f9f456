/*
 * Builds one pager page by inflating a layout into itself and filling an image, a title image and
 * a text. The full constructor first calls the context-only one, which inflates the layout and
 * finds the three views, so they exist before the drawables and text are set.
 */
package com.fenrenix.maa.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrenix.maa.R;

public class SmartViewPagerPage extends LinearLayout {
		
	private ImageView pageImage;
	private TextView pageText;
	private ImageView pageTitle;

	public SmartViewPagerPage(Context context, Drawable image, Drawable title, String text) {
		this(context);
		pageImage.setImageDrawable(image);
		pageTitle.setImageDrawable(title);
		pageText.setText(text);
    }

    public SmartViewPagerPage(Context context) {
    	super(context);
    	
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Using this as the root attaches the inflated views under this layout, which is what lets
        // the findViewById calls below locate them.
        inflater.inflate(R.layout.viewgroup_smart_viewpager_page, this);
        
        pageImage = (ImageView) findViewById(R.id.pageImage);
        pageTitle = (ImageView) findViewById(R.id.pageImageTitle);
        pageText = (TextView) findViewById(R.id.pageText);
    }
}
