/*
 * Walks the about screen from home in a single test: six filled pages, an indicator that follows
 * the pager, a background and top buttons that react to scrolling, and link, footer, donate and
 * home buttons that each lead where they should. Each step starts from the state the step before
 * it left.
 */
package com.fenrenix.maa;

import static com.fenrenix.maa.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.fenrenix.maa.widgets.ObservableScrollView;
import com.fenrenix.maa.widgets.SmartViewPager;
import com.fenrenix.maa.widgets.SmartViewPagerPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: the about screen, reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

	@Test
	public void pagesScrollingAndButtonsDoTheirJobs() {
		MainActivity activity = AppDriver.startHome().get();
		tap(activity, R.id.homeButtonGoAbout);

		SmartViewPager pager = (SmartViewPager) activity.findViewById(R.id.aboutViewPagerHorizontal);
		// A child count of six means all pages are attached at once, so each one can be checked
		// without paging to it.
		assertEquals(6, pager.getChildCount());
		for (int i = 0; i < 6; i++) {
			SmartViewPagerPage page = (SmartViewPagerPage) pager.getChildAt(i);
			assertNotNull(((ImageView) page.findViewById(R.id.pageImage)).getDrawable());
			assertNotNull(((ImageView) page.findViewById(R.id.pageImageTitle)).getDrawable());
			assertTrue(((TextView) page.findViewById(R.id.pageText)).getText().toString().startsWith("Placeholder text of page"));
		}
		// The page is set without smooth scrolling so that one idle settles it, and the
		// indicator's page is then read from its mCurrentPage field by reflection.
		pager.setCurrentItem(3, false);
		AppDriver.idle();
		assertEquals(3, (int) ReflectionHelpers.getField(activity.findViewById(R.id.aboutViewPagerIndicator), "mCurrentPage"));

		// Scrolling by 300 px moves the background up by (300 - 200) / 4 and hides the top buttons.
		((ObservableScrollView) activity.findViewById(R.id.aboutObservableScrollView)).scrollTo(0, 300);
		// (300 - 200) / 4 = 25, so the background's top sits at -25; at this offset the blurred
		// copy is at 0.75 alpha and the top home button is fully faded.
		assertEquals(-25, activity.findViewById(R.id.aboutImageBackground).getTop());
		assertEquals(0.75f, activity.findViewById(R.id.aboutImageBackgroundBlurred).getAlpha(), 0.001f);
		assertEquals(0f, activity.findViewById(R.id.aboutButtonGoHomeTop).getAlpha(), 0.001f);

		tap(activity, R.id.aboutButtonLink);
		assertEquals("http://www.example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
		tap(activity, R.id.footerButtonPinterest);
		assertEquals("http://www.example.com/pinterest", shadowOf(activity).getNextStartedActivity().getDataString());

		// Both donate buttons are tried in turn, and the back press returns to the about screen
		// before the next one, so each tap starts from the same place.
		for (int donate : new int[] {R.id.aboutButtonGoDonate, R.id.aboutButtonGoDonateTop}) {
			tap(activity, donate);
			assertTrue(activity.findViewById(R.id.donateButtonSendSms).isShown());
			activity.onBackPressed();
			AppDriver.idle();
		}
		tap(activity, R.id.aboutButtonGoHomeTop);
		assertTrue(activity.findViewById(R.id.homeButtonGoAR).isShown());
	}
}
