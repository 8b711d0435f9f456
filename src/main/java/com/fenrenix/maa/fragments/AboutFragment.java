/*
 * Builds an about screen whose scroll position drives several effects: the background moves up, a
 * blurred copy fades in, a shadow slides over it, and the top buttons fade out. A gesture detector
 * fed by the scroll view's touch listener zooms the background when the user pulls down at the
 * top. On release at the top, the zoom springs back. Button clicks go to the attached activity
 * through OnAboutFragmentButtonClickedListener, which onAttach requires the activity to implement.
 * A pager adapter builds six slides from three parallel resource arrays.
 */
package com.fenrenix.maa.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrenix.maa.R;
import com.fenrenix.maa.Utilities;
import com.fenrenix.maa.widgets.ObservableScrollView;
import com.fenrenix.maa.widgets.ObservableScrollViewListener;
import com.fenrenix.maa.widgets.SmartViewPager;
import com.fenrenix.maa.widgets.SmartViewPagerPage;
import com.viewpagerindicator.CirclePageIndicator;

public class AboutFragment extends Fragment implements ObservableScrollViewListener{

	/**
	 * Used three ways in onScrollChanged: as the pixel band for the background shift, as a dp
	 * value for the shadow start, and as the divisor for the blur fade.
	 */
	private static final int SCROLL_VIEW_INITIAL_OFFSET = 400;
	
    // scrollview
	private ObservableScrollView observableScrollView;
	private ImageView imageBackgroundBlurred;
	private ImageView imageBackground;
	private ImageView imageShadowForScrollView;
	private Button buttonGoHomeTop;
	private Button buttonGoDonateTop;
	
	// viewpager
	private SmartViewPager smartViewPager;
	private SmartViewPagerAdapter smartViewPagerAdapter;
	private CirclePageIndicator viewPagerIndicator;
	
	// bottom buttons
	private Button buttonGoDonate;
	private Button buttonLink;
	
	// button listener
	private OnAboutFragmentButtonClickedListener onAboutFragmentButtonClickedListener;

	// gesture detector
	private GestureDetector gestureDetector;

	/**
	 * interface that needs to be implemented by the parent activity 
	 */
	public interface OnAboutFragmentButtonClickedListener
	{
		public void onAboutButtonGoHomePressed();
		public void onAboutButtonGoDonateClicked();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// inflate view
		View rootView = inflater.inflate(R.layout.fragment_about, null);

		// init scrollview
		imageBackgroundBlurred = (ImageView)rootView.findViewById(R.id.aboutImageBackgroundBlurred);
		imageBackground = (ImageView)rootView.findViewById(R.id.aboutImageBackground);
		observableScrollView = (ObservableScrollView)rootView.findViewById(R.id.aboutObservableScrollView);
		observableScrollView.setScrollViewListener(this);
		imageShadowForScrollView = (ImageView)rootView.findViewById(R.id.aboutScrollViewShadow);
		
		// viewpager
		smartViewPager = (SmartViewPager)rootView.findViewById(R.id.aboutViewPagerHorizontal);
		// A limit of 6 covers all six slides, so once a page is built it stays attached while the
		// user swipes.
		smartViewPager.setOffscreenPageLimit(6);
		smartViewPagerAdapter = new SmartViewPagerAdapter();
        smartViewPager.setAdapter(smartViewPagerAdapter);
        viewPagerIndicator = (CirclePageIndicator)rootView.findViewById(R.id.aboutViewPagerIndicator);
        viewPagerIndicator.setViewPager(smartViewPager);
		
        // init buttons
		buttonGoDonate = (Button)rootView.findViewById(R.id.aboutButtonGoDonate);
        buttonGoDonate.setOnClickListener(new View.OnClickListener() 
        {			
			// The listener is set in onAttach, which runs before this view exists, so it is
			// non-null here.
			@Override
			public void onClick(View v)
			{
				// notify parent
				onAboutFragmentButtonClickedListener.onAboutButtonGoDonateClicked();
			}
		});
        buttonGoHomeTop = (Button)rootView.findViewById(R.id.aboutButtonGoHomeTop);
        buttonGoHomeTop.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v)
			{
				// notify parent
				onAboutFragmentButtonClickedListener.onAboutButtonGoHomePressed();
			}
		});
        // Keeps the top buttons drawn above the scroll view content that moves beneath them.
        buttonGoHomeTop.bringToFront();
        buttonGoDonateTop = (Button)rootView.findViewById(R.id.aboutButtonGoDonateTop);
        buttonGoDonateTop.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v)
			{
				// notify parent
				onAboutFragmentButtonClickedListener.onAboutButtonGoDonateClicked();
			}
		});
        buttonGoDonateTop.bringToFront();
        buttonLink = (Button)rootView.findViewById(R.id.aboutButtonLink);
        buttonLink.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View v)
			{
				Intent intentLink = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.maacLink)));
				startActivity(intentLink);
			}
		});	
        
        // set background on touch listener
        gestureDetector = new GestureDetector(getActivity(), new AboutGestureScrollListener());
        // The touch listener forwards each event to gestureDetector, so the detector must exist
        // before this line.
        observableScrollView.setOnTouchListener(new AboutTouchListener());
        
		return rootView;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy)
	{
		// move background image
		if ((y >= (SCROLL_VIEW_INITIAL_OFFSET / 2) && (y <= SCROLL_VIEW_INITIAL_OFFSET)))
		{
			// Only applies while y is between 200 and 400 px. For example, y=300 gives
			// (300-200)*-1/4 = -25, so both images shift up by 25 px. Outside this band the last
			// offset is kept.
			int offsetBackgroundImage = ((y  - (SCROLL_VIEW_INITIAL_OFFSET / 2))*(-1)) / 4;
			imageBackground.setTop(offsetBackgroundImage);
			imageBackgroundBlurred.setTop(offsetBackgroundImage);
		}
		
		// move scrollview shadow
		float speedMultiplier = 1.5f;
		// The shadow top starts at the 400 value passed through Utilities.convertDpToPixel and
		// rises 1.5 px per scrolled px. For example, y=100 places it 150 px above its start.
		int offsetScrollViewShadow = (int)(-1.0f * ((y * speedMultiplier) - Utilities.convertDpToPixel(getActivity(), SCROLL_VIEW_INITIAL_OFFSET)));
		imageShadowForScrollView.setTop(offsetScrollViewShadow);
		
		// show blurred background image
		float divisor = SCROLL_VIEW_INITIAL_OFFSET;
		// Fades the blurred copy in linearly: y=200 gives 0.5, and y of 400 or more is clamped to
		// 1.
		float blurredImageAlpha = y/divisor;
		if (blurredImageAlpha > 1.0)
			blurredImageAlpha = 1.0f;
		
		imageBackgroundBlurred.setAlpha(blurredImageAlpha);
		
		// show top buttons
		float buttonsTopAlpha = (80.0f / y) - 0.3f;
		// The fade gives 80/y - 0.3. For example, y=80 gives 0.7, y=40 gives 1.7 (clamped to 1),
		// and y above about 267 goes negative (clamped to 0). The y<=0 test forces full opacity at
		// the top and on overscroll, where 80/y would be infinite or negative.
		if((y <= 0) || (buttonsTopAlpha > 1.0))
			buttonsTopAlpha = 1.0f;
		else if(buttonsTopAlpha < 0)
			buttonsTopAlpha = 0.0f;
		
		buttonGoDonateTop.setAlpha(buttonsTopAlpha);
		buttonGoHomeTop.setAlpha(buttonsTopAlpha);
	}
	
	/**
	 * handle the movement of the background image (parallax)
	 */
	private class AboutGestureScrollListener extends GestureDetector.SimpleOnGestureListener 
	{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			// move scrollview shadow
			int shadowBottomAdjustment = (int)(imageShadowForScrollView.getTop() + Utilities.convertDpToPixel(getActivity(), 300));
			imageShadowForScrollView.setBottom(shadowBottomAdjustment);

			// Pulling down while at the top gives a negative distanceY. Each event then enlarges
			// the image by |distanceY|/1000; a 50 px drag adds 0.05. The top-centre pivot makes it
			// grow downward and sideways only.
			if (observableScrollView.getScrollY() <= 0 && distanceY <= 0)
			{
				imageBackground.setPivotX(imageBackground.getWidth() / 2);
				imageBackground.setPivotY(0);

				imageBackground.setScaleX(imageBackground.getScaleX() + (-1.0f * distanceY) / 1000.0f);
				imageBackground.setScaleY(imageBackground.getScaleY() + (-1.0f * distanceY) / 1000.0f);

				return false;
			}
			else if (distanceY > 0)
			{
				// Any upward scroll animates the zoom back to normal size over 600 ms.
				imageBackground.animate().scaleX(1.0f).scaleY(1.0f).translationX(0).setDuration(600).start();
			}
			// Returning false leaves the event unconsumed by the detector.
			return false;
		}
	}
    
	/**
	 * responsible for the bounce-back of the background image
	 */
	private class AboutTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Every event reaches the detector first, so onScroll can zoom before the release
			// check below.
			gestureDetector.onTouchEvent(event);

			// check if we scroll back up the image should go back to its origin
			if (observableScrollView.getScrollY() <= 0 && event.getAction() == MotionEvent.ACTION_UP)
			{
				// Releasing the finger at the top resets a zoom the gesture left behind.
				imageBackground.animate().scaleX(1.0f).scaleY(1.0f).translationX(0).setDuration(600).start();
			}
			// Returning false lets the scroll view still handle the touch and scroll normally.
			return false;
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		// check if the activity implements the interface
		try
		{
			// Fails fast with a clear message if the host activity cannot receive the button
			// callbacks.
			onAboutFragmentButtonClickedListener	= (OnAboutFragmentButtonClickedListener)activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement OnAboutFragmentButtonClickedListener");
		}
	}
	
	@Override
	public void onDestroyView() 
	{
	    super.onDestroyView();
	    
	    // The footer fragment is found by its id in the shared fragment manager and removed
	    // together with this view, so it does not remain registered after the layout that holds it
	    // is gone.
	    FooterFragmentAbout footerFragment = (FooterFragmentAbout)getFragmentManager().findFragmentById(R.id.aboutFragmentFooter);
	    if (footerFragment != null)
	    	getFragmentManager().beginTransaction().remove(footerFragment).commit();
	}

	/**
	 * the page provider for the SmartViewPager
	 */
	private class SmartViewPagerAdapter extends PagerAdapter
	{
		/**
		 * The image, title and description arrays are indexed by the same position and must keep
		 * equal lengths. getCount reads only the image array, so a shorter array would throw in
		 * instantiateItem.
		 */
		private final int[] ABOUT_VIEW_PAGER_IMAGES = new int[]{R.drawable.slide_1, 
			R.drawable.slide_2,
			R.drawable.slide_3,
			R.drawable.slide_4,
			R.drawable.slide_5,
			R.drawable.slide_6};
		
		private final int[] ABOUT_VIEW_PAGER_TITLES = new int[]{R.drawable.slidecaption_1, 
			R.drawable.slidecaption_2,
			R.drawable.slidecaption_3,
			R.drawable.slidecaption_4,
			R.drawable.slidecaption_5,
			R.drawable.slidecaption_6};
		
		private final int[] ABOUT_VIEW_PAGER_DESCRIPTIONS = new int[]{R.string.aboutViewPagerText1, 
			R.string.aboutViewPagerText2,
			R.string.aboutViewPagerText3,
			R.string.aboutViewPagerText4,
			R.string.aboutViewPagerText5,
			R.string.aboutViewPagerText6};
		
		@Override
		public int getCount()
		{
			return ABOUT_VIEW_PAGER_IMAGES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Each page view is itself the key returned by instantiateItem.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup viewPagerContainer, int position) 
		{
			Drawable pageImage = getResources().getDrawable(ABOUT_VIEW_PAGER_IMAGES[position]);
			Drawable pageTitle = getResources().getDrawable(ABOUT_VIEW_PAGER_TITLES[position]);
			String pageDescription = getString(ABOUT_VIEW_PAGER_DESCRIPTIONS[position]);
			
			// add page to viewpager
			SmartViewPagerPage page = new SmartViewPagerPage(getActivity(), pageImage, pageTitle, pageDescription);
			// The page is inserted at index 0; the pager orders pages by position, not by child
			// order.
			viewPagerContainer.addView(page, 0);
			
			return page;
		}
	}
}
