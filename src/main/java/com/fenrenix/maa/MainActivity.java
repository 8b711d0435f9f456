/*
 * Runs an augmented-reality Unity player (the QCAR player activity it extends) with an Android
 * fragment UI laid over it. onCreate waits five seconds, then adds a black cover view, the main
 * layout holding HomeFragment and an animated splash view into the parent of the first leaf view
 * under the content root; hideLoadingScreen later fades the splash out. Callbacks from the home,
 * AR, about, donate, help, menu-key, info and rate fragments move between screens through the back
 * stack, showing or hiding the cover and pausing or resuming mUnityPlayer. Overlays are added on
 * top of currentArFragment with its views disabled, tracked by isUiEnabled, isInfoDialogDisplayed
 * and shouldDismissHelpOverlay. finishedLoadingScene, shareNew and donate post their work to the
 * UI thread.
 */
package com.fenrenix.maa;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenrenix.maa.fragments.AboutFragment;
import com.fenrenix.maa.fragments.ArFragment;
import com.fenrenix.maa.fragments.ArInfoViewFragment;
import com.fenrenix.maa.fragments.ArOverlayHelpFragment;
import com.fenrenix.maa.fragments.ArOverlayMenuKey;
import com.fenrenix.maa.fragments.DonateFragment;
import com.fenrenix.maa.fragments.HomeFragment;
import com.fenrenix.maa.fragments.OverlayRateFragment;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.qualcomm.QCARUnityPlayer.QCARPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

public class MainActivity extends QCARPlayerNativeActivity implements HomeFragment.OnHomeFragmentButtonClickedListener,
        ArFragment.OnArFragmentButtonClickedListener, ArOverlayHelpFragment.OnArOverlayHelpFragmentButtonClickedListener,
        ArOverlayMenuKey.OnArOverlayMenuKeyFragmentButtonClickedListener, ArInfoViewFragment.OnArInfoDialogFragmentButtonClickedListener,
        AboutFragment.OnAboutFragmentButtonClickedListener, DonateFragment.OnDonateFragmentButtonClickedListener, OverlayRateFragment.OnOverlayRateButtonPressedListener
{

	private static final String TAG = "MainActivity";

	/**
	 * Preference keys read with a default of true, so a missing key means first visit; each is
	 * written false right after its first-time help overlay is shown.
	 */
	private final String SP_KEY_FIRST_TIME_EXTERIOR = "SP_isFirstTimeSeeingExterior";
	private final String SP_KEY_FIRST_TIME_INTERIOR = "SP_isFirstTimeSeeingInterior";

	/**
	 * Built once in onCreate with text extras; shareNew changes its type to image/png and adds a
	 * stream extra to this same object, so those changes stay for later shares.
	 */
	private Intent shareIntent;

	/**
	 * Assigned only inside the delayed runnable in onCreate, so every fragment helper relies on
	 * that runnable having already run.
	 */
	private FrameLayout fragmentPlaceholder;
	private UnityPlayer unityPlayer = null;
	private FragmentManager fragmentManager;
	private Timer myTimer = null;
	private Boolean inUnityView = false;
	/**
	 * Full-screen black view: visible while a non-AR screen is showing, GONE while the AR fragment
	 * is on screen.
	 */
	private View viewCover;
	/**
	 * True while an info or rate overlay sits on the back stack above the AR fragment;
	 * dismissOverlayView clears it.
	 */
	private Boolean isInfoDialogDisplayed = false;
	/**
	 * Passed to each new ArFragment as an argument and updated on every view change, so entering
	 * AR again reopens the last chosen interior or exterior menu.
	 */
	private boolean shouldLoadInteriorMenu = false;
	/**
	 * When false, onArButtonShowHelpPressed adds the help overlay without first popping the top
	 * entry; the first-visit paths set it false because no overlay is above the AR fragment then.
	 */
	private boolean shouldDismissHelpOverlay = true;
	/**
	 * Set false only when the splash fade-out animation ends and the splash is removed.
	 */
	private Boolean showingSplashView = true;

	// StartScreen Splash View
	private View splashView;
	/**
	 * Parent of the first leaf view under the content root; the cover, main layout and splash are
	 * added to it in that order, so later children draw above earlier ones.
	 */
	private ViewGroup leafParent = null;
	/**
	 * Mirrors the last value given to enableDisableViewGroup for a non-null group; onBackPressed
	 * and showArInfoView ignore input while it is false.
	 */
	private boolean isUiEnabled = true;
	private ImageView splashImageViewAnimatedBeep;
	private AnimationDrawable splashAnimationImageViewBeep;

	/**
	 * Non-null from entering AR until going home from it; most AR and overlay callbacks
	 * dereference it without a check, so they expect AR to be showing.
	 */
	ArFragment currentArFragment = null;

	@Override
	protected void onStart() {
		super.onStart();
		// The session opened here is closed by onEndSession in onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
		Crashlytics.start(this);
		
		// The Handler is created on onCreate's thread, so the runnable runs on the UI thread five
		// seconds later; until then no fragment, cover or splash exists.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content); 
		        // Relies on the content tree already holding at least one non-group view; a null
		        // leaf would make getParent throw.
		        View topMostView = getLeafView(rootView);
		        leafParent = (ViewGroup)topMostView.getParent();
		       
		        splashView = getLayoutInflater().inflate(R.layout.activity_splash, null);
		    	splashImageViewAnimatedBeep = (ImageView) splashView.findViewById(R.id.splashImageBeep);
				splashImageViewAnimatedBeep.setBackgroundResource(R.drawable.splash_animation_beep);				
				// The cast works because the background was just set to an animation drawable
				// resource.
				splashAnimationImageViewBeep = (AnimationDrawable) splashImageViewAnimatedBeep.getBackground();

				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				viewCover = new View(getApplicationContext());
				viewCover.setBackgroundColor(getResources().getColor(android.R.color.black));
				viewCover.setLayoutParams(layoutParams);
				// Added first so it ends up beneath the main layout and splash but above the
				// existing leaf content.
				leafParent.addView(viewCover);  
					
				View mainHomeView = getLayoutInflater().inflate(R.layout.activity_main, null);			 
				leafParent.addView(mainHomeView, layoutParams);		 
				  // Load home fragment
                fragmentManager = getFragmentManager();
        		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        		fragmentPlaceholder = (FrameLayout) findViewById(R.id.mainActivityFragmentPlaceholder);
        		// The home fragment goes on the back stack, so the stack count is 1 on the home
        		// screen; onBackPressed treats a count of 1 as the home screen and finishes.
        		fragmentTransaction.replace(fragmentPlaceholder.getId(), new HomeFragment()).addToBackStack(null);
        		fragmentTransaction.commit();
        		// Runs the transaction now so the home fragment exists before the splash is laid
        		// over it.
        		fragmentManager.executePendingTransactions();

				splashAnimationImageViewBeep.start();
				// Added last so the splash covers everything until hideLoadingScreen removes it.
				leafParent.addView(splashView);	
			}
		};	
		
		// Set MainActivity as the view
		handler.postDelayed(runnable, 5000);
		
		shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String shareBody = "Enter message here";
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
	}
	
	  // Returns the first non-group view found depth-first, or null if none exists
	  private View getLeafView(View v) {
          View childView =null ;
          View leafView = v;

			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				leafView = null;
				for (int i = 0; i < vg.getChildCount(); i++) {
					childView = vg.getChildAt(i);
					leafView = getLeafView(childView);
					if (leafView != null) {
						break;
					}
				}
			}else{
				return leafView;
			}

          return leafView;
      }

	// disable or enable all child elements
	private void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
		if (viewGroup != null) {
		    int childCount = viewGroup.getChildCount();		    
		    isUiEnabled = enabled;

		    for (int i = 0; i < childCount; i++) {
		        View view = viewGroup.getChildAt(i);
		        view.setEnabled(enabled);

		        if (view instanceof ViewGroup) {
		        		enableDisableViewGroup((ViewGroup) view, enabled);
		        }
		    }
		}
	}

	/**
	 * Uses add instead of replace so the AR fragment stays underneath and visible; the back stack
	 * entry lets one popBackStack remove the overlay.
	 */
	private void addFragmentOnTop(Fragment fragment, boolean isVerticallyAnimated) {
		// Begin a fragment transaction
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (isVerticallyAnimated) {
			// The four animations cover enter, exit, pop-enter and pop-exit, so the overlay slides
			// in when added and back out when popped.
			fragmentTransaction.setCustomAnimations(R.animator.ar_slide_up_from_bottom,
					R.animator.ar_slide_down_from_top, R.animator.ar_slide_up_from_bottom,
					R.animator.ar_slide_down_from_top);
		}

		fragmentTransaction.add(fragmentPlaceholder.getId(), fragment).addToBackStack(null);
		fragmentTransaction.commit();
		// Executed at once so callers can use the new fragment and disable the AR views
		// immediately afterwards.
		fragmentManager.executePendingTransactions();
	}

	private void addFragmentOnTop(Fragment fragment) {
		addFragmentOnTop(fragment, false);
	}

	/**
	 * Replace removes the previous fragment from the container, but the back stack entry brings it
	 * back on pop; both directions fade.
	 */
	private void setMainActivityFragment(Fragment fragment) {
		// Begin a fragment transaction
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out,
				R.animator.fragment_fade_in, R.animator.fragment_fade_out);

		fragmentTransaction.replace(fragmentPlaceholder.getId(), fragment).addToBackStack(null);
		fragmentTransaction.commit();
		fragmentManager.executePendingTransactions();
	}

	@Override
	public void onBackPressed() {
		int backStackCount = fragmentManager.getBackStackEntryCount();
		// A count of 1 is the home screen alone (see onCreate), so back closes the activity there.
		if (backStackCount == 0 || backStackCount == 1) {
			this.finish();
		}
		else if (isUiEnabled && currentArFragment != null
				&& fragmentManager.findFragmentById(fragmentPlaceholder.getId()) == currentArFragment) {
			// Leaving AR, with no overlay on it, by back does what its home button does.
			onArButtonGoHomePressed();
		}
		else if (isUiEnabled) {
			// With an overlay up isUiEnabled is false, so back is ignored and overlays close only
			// through their own buttons.
			fragmentManager.popBackStack();
		}
	}

	/**
	 * Pops the top entry, expected to be an overlay, and re-enables the AR views; needs
	 * currentArFragment to be non-null.
	 */
	private void dismissOverlayView() {

		if (this.isInfoDialogDisplayed) {
			isInfoDialogDisplayed = false;
		}

		fragmentManager.popBackStack();
		enableDisableViewGroup((ViewGroup) currentArFragment.getView(), true);
	}

	@Override
	public void onHomeButtonGoDonateClicked() {
		setMainActivityFragment(new DonateFragment());
		FlurryAgent.logEvent("go_donate_from_home");
	}

	@Override
	public void onHomeButtonGoArClicked() {
		// Timed event ended by onArButtonGoHomePressed.
		FlurryAgent.logEvent("viewing_ar", true);
		viewCover.setVisibility(View.GONE);

		Bundle arFragmentArgs = new Bundle();
		arFragmentArgs.putBoolean("shouldLoadInteriorMenu", shouldLoadInteriorMenu);

		currentArFragment = new ArFragment();
		currentArFragment.setArguments(arFragmentArgs);
		setMainActivityFragment(currentArFragment);

		SharedPreferences sharedPrefs = getPreferences(MODE_PRIVATE);
		boolean isFirstTimeSeeingExterior = sharedPrefs.getBoolean(SP_KEY_FIRST_TIME_EXTERIOR, true);

		mUnityPlayer.resume();
		
		// The flag is still true during this call and is written false only afterwards, so
		// onArButtonShowHelpPressed skips its menu toggle on this first visit.
		if (isFirstTimeSeeingExterior) {
			// First time seeing exterior
			shouldDismissHelpOverlay = false;
			onArButtonShowHelpPressed();

			// Set isFirstTimeSeeingExterior to false in shared preference.
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean(SP_KEY_FIRST_TIME_EXTERIOR, false);
			editor.commit();
		}

		// The rate overlay can stack on top of a first-visit help overlay; marking it as an info
		// dialog lets later help or info actions pop it first.
		if (RateUtils.shouldShowRateOverlay(this)) {
			OverlayRateFragment overlayRateFragment = new OverlayRateFragment();
			addFragmentOnTop(overlayRateFragment, true);
			enableDisableViewGroup((ViewGroup) currentArFragment.getView(), false);
			isInfoDialogDisplayed = true;
		}
	}

	@Override
	public void onHomeButtonGoAboutClicked() {
		setMainActivityFragment(new AboutFragment());
		FlurryAgent.logEvent("go_about_from_home", true);
	}

	@Override
	public void onArButtonGoHomePressed() {
		FlurryAgent.endTimedEvent("viewing_ar");
		viewCover.setVisibility(View.VISIBLE);

		// Pops the AR entry, restoring the home fragment it replaced.
		fragmentManager.popBackStack();
		currentArFragment = null;
	}

	@Override
	public void onArButtonGoDonatePressed() {
		// Donate replaces the AR fragment, so the cover hides the Unity view;
		// onDonateButtonGoHomeClicked hides the cover again while currentArFragment is still set.
		viewCover.setVisibility(View.VISIBLE);
		setMainActivityFragment(new DonateFragment());
		FlurryAgent.logEvent("go_about_from_AR");
	}

	@Override
	public void onArFragmentResumed() {
		// Ties the cover and Unity player to the AR fragment's lifecycle: shown and paused when AR
		// pauses, hidden and resumed when it resumes.
		viewCover.setVisibility(View.GONE);
		mUnityPlayer.resume();

	}

	@Override
	public void onArFragmentPaused() {
		viewCover.setVisibility(View.VISIBLE);
		mUnityPlayer.pause();
	}

	@Override
	public void onArButtonShowHelpPressed() {
		SharedPreferences sharedPrefs = getPreferences(MODE_PRIVATE);
		// Once a view's first-visit flag is false, the ray menu is toggled before help is shown;
		// on the first visit itself the flag is still true, so no toggle happens.
		if (!sharedPrefs.getBoolean(SP_KEY_FIRST_TIME_EXTERIOR, true) && currentArFragment.isExteriorView()) {
			currentArFragment.switchRayMenuState();
		}
		if (!sharedPrefs.getBoolean(SP_KEY_FIRST_TIME_INTERIOR, true) && !currentArFragment.isExteriorView()) {
			currentArFragment.switchRayMenuState();
		}

		// shouldDismissHelpOverlay stays false after a first visit until onMenuShow sets it back to
		// true.
		if (shouldDismissHelpOverlay) {
			dismissHelpOverlay();
		}
		 // Dismiss info dialog if it is showing
		if (isInfoDialogDisplayed) {
			dismissOverlayView();
		}
		
		// Show custom AR fragment that overlays help text
		currentArFragment.showArOverlayBackground();
		// The help overlay goes on top without animation and the AR views are disabled until OK is
		// pressed.
		ArOverlayHelpFragment arOverlayHelp = ArOverlayHelpFragment.newInstance(currentArFragment.isExteriorView());
		addFragmentOnTop(arOverlayHelp);

		enableDisableViewGroup((ViewGroup) currentArFragment.getView(), false);
	}

	@Override
	public void showArInfoView(int index) {
		// Ignored while another overlay has disabled the UI or while AR is not showing.
		if (!isUiEnabled || currentArFragment == null){
			return;
		}
		// Dismiss info dialog if it is showing
		if (isInfoDialogDisplayed) {
			// Pops an existing info overlay first, so at most one info overlay is stacked.
			dismissOverlayView();
		}
		isInfoDialogDisplayed = true;

		// Show the donation info dialog
		ArInfoViewFragment infoView = ArInfoViewFragment.newInstance(index);
		addFragmentOnTop(infoView, true);

		enableDisableViewGroup((ViewGroup) currentArFragment.getView(), false);
	}

	/**
	 * Toggles the AR menu and re-enables AR views after a menu action, following the overlay pop
	 * done by the caller.
	 */
	private void switchMenuStateEnableUi() {
		currentArFragment.switchRayMenuState();
		enableDisableViewGroup((ViewGroup) currentArFragment.getView(), true);

	}

	@Override
	public void onArButtonFlyPressed() {
		FlurryAgent.logEvent("Toggle_takeoff");
		// Two messages sent in order to the Unity object; their effect is defined on the Unity
		// side.
		UnityPlayer.UnitySendMessage("Heli_actions", "startHeli", "");
		UnityPlayer.UnitySendMessage("Heli_actions", "landChopper", "");
		dismissHelpOverlay();
		switchMenuStateEnableUi();
	}

	@Override
	public void onArButtonShowHotspotsPressed() {
		UnityPlayer.UnitySendMessage("Heli_actions", "toggleHotspots", "");
		FlurryAgent.logEvent("Toggle_hotspots");
		dismissHelpOverlay();
		switchMenuStateEnableUi();
	}

	/**
	 * Changes the view first, so the help overlay and the menu flag below use the new view.
	 */
	@Override
	public void onArButtonChangeViewPressed() {
		currentArFragment.changeExteriorView();

		// Check if first time loading interior view.
		SharedPreferences sharedPrefs = getPreferences(MODE_PRIVATE);
		boolean isFirstTimeSeeingInterior = sharedPrefs.getBoolean(SP_KEY_FIRST_TIME_INTERIOR, true);

		// Dismiss help overlay if it is showing
		dismissHelpOverlay();

		// The interior key is checked on the first view change, whichever direction it goes.
		if (isFirstTimeSeeingInterior) {
			// Switch to interior view for the first time
			shouldDismissHelpOverlay = false;
			onArButtonShowHelpPressed();

			// Set isFirstTimeSeeingInterior to false in shared preference.
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean(SP_KEY_FIRST_TIME_INTERIOR, false);
			editor.commit();
		}

		shouldLoadInteriorMenu = !currentArFragment.isExteriorView();
		// Passes !isFirstTimeSeeingInterior, so the UI stays disabled when first-time help was
		// just shown and is re-enabled otherwise.
		enableDisableViewGroup((ViewGroup) currentArFragment.getView(), !isFirstTimeSeeingInterior);
	}

	@Override
	public void onArButtonResetPressed() {
		UnityPlayer.UnitySendMessage("heli_holder", "ResetModel", "");
		FlurryAgent.logEvent("Rest_rotate");
		dismissHelpOverlay();
		switchMenuStateEnableUi();

	}

	@Override
	public void onArButtonViewParamedicPressed() {
		UnityPlayer.UnitySendMessage("Interior", "changeToTexture", "Paramedic");
		FlurryAgent.logEvent("Change_to_Paramedic");
		dismissHelpOverlay();
		switchMenuStateEnableUi();

	}

	@Override
	public void onArButtonViewCockpitPressed() {
		UnityPlayer.UnitySendMessage("Interior", "changeToTexture", "Cockpit");
		FlurryAgent.logEvent("Change_to_Cockpit");
		dismissHelpOverlay();
		switchMenuStateEnableUi();
	}

	@Override
	public void onArOverlayHelpButtonOkClicked() {
		// Pops the help overlay and replaces it with the menu-key overlay; the overlay background
		// stays shown and AR views stay disabled.
		fragmentManager.popBackStack();

		ArOverlayMenuKey arOverlayMenuKey = ArOverlayMenuKey.newInstance(currentArFragment.isExteriorView());
		addFragmentOnTop(arOverlayMenuKey);
		currentArFragment.switchRayMenuState();
	}

	@Override
	public void onArOverlayMenuKeyButtonDismissPressed() {
		// Undoes the background and menu toggle from onMenuShow or the help flow before popping
		// the overlay.
		currentArFragment.hideArOverlayBackground();
		currentArFragment.switchRayMenuState();
		dismissOverlayView();
		enableDisableViewGroup((ViewGroup) currentArFragment.getView(), true);
	}

	@Override
	public void onArInfoViewButtonDismissClicked() {
		dismissOverlayView();
		// Resumes the Unity player after the info overlay closes.
		mUnityPlayer.resume();
		enableDisableViewGroup((ViewGroup) currentArFragment.getView(), true);
	}

	@Override
	public void onArInfoViewButtonGoDonateClicked() {
		// Dismiss info dialog if it is showing
		if (isInfoDialogDisplayed) {
			// Pops the info overlay before replacing the AR fragment with donate; the cover view
			// is left unchanged.
			dismissOverlayView();
		}

		setMainActivityFragment(new DonateFragment());
	}

	@Override
	public void onAboutButtonGoHomePressed() {
		fragmentManager.popBackStack();
		FlurryAgent.endTimedEvent("go_about_from_home");
	}

	@Override
	public void onAboutButtonGoDonateClicked() {
		setMainActivityFragment(new DonateFragment());
		FlurryAgent.endTimedEvent("go_donate_from_about");
	}

	@Override
	public void onDonateButtonGoHomeClicked() {
		// Resume unity player if coming from AR fragment
		if (currentArFragment != null) {
			// Restores the AR state that onArButtonGoDonatePressed hid before popping back to it.
			mUnityPlayer.resume();
			viewCover.setVisibility(View.GONE);
		}

		fragmentManager.popBackStack();
	}

	@Override
	public void onOverlayRateButtonRatePressed() {
		// The never-ask flag is stored before leaving, so the overlay will not be offered again
		// even if the store page fails to open.
		RateUtils.setRateNeverAskAgain(this);
		dismissOverlayView();

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.appLinkPartialMarket) + getPackageName()));
			startActivity(intent);
		}
		catch (ActivityNotFoundException anfe) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(getString(R.string.appLinkPartialWeb) + getPackageName()));
			startActivity(intent);
		}
		
		FlurryAgent.logEvent("rate_gone_to_rate");
	}

	@Override
	public void onOverlayRateButtonDismissPressed() {
		dismissOverlayView();
	}

	@Override
	public void onOverlayRateButtonDismissForeverPressed() {
		RateUtils.setRateNeverAskAgain(this);
		dismissOverlayView();

		FlurryAgent.logEvent("rate_never_ask_again");
	}

	@Override
	public void onMenuShow() {
		// Setting this true makes the next help press pop this menu-key overlay before showing
		// help.
		shouldDismissHelpOverlay = true;
      currentArFragment.showArOverlayBackground();
      // The second argument false picks a different menu-key mode from the one-argument form used
      // after help.
      ArOverlayMenuKey arOverlayMenuKey = ArOverlayMenuKey.newInstance(currentArFragment.isExteriorView(), false);
      addFragmentOnTop(arOverlayMenuKey);
		enableDisableViewGroup((ViewGroup) currentArFragment.getView(), false);
  }

	/**
	 * Pops the top back stack entry, whichever it is, and hides the overlay background; callers
	 * use it while an overlay sits above the AR fragment.
	 */
	public void dismissHelpOverlay() {
		fragmentManager.popBackStack();
		currentArFragment.hideArOverlayBackground();
	}

	public void hideLoadingScreen() {
		
		// Posted to the UI thread, so it may be called from any thread; the splash leaves the view
		// tree only after its fade-out ends.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (showingSplashView) {
					Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_fast);
					splashView.startAnimation(fadeOutAnimation);
				    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {          
						@Override
						public void onAnimationStart(Animation animation) {
						}						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}						
						@Override
						public void onAnimationEnd(Animation animation) {
							leafParent.removeView(splashView);
							showingSplashView = false;
						}});
				}
			}
        
		});

	}
	
	   public void finishedLoadingScene() {
			
           this.runOnUiThread(new Runnable() {
               public void run() {
            	   	Log.d("BronzePlugin", "hide Loading scene");
            	   	
            	   	// Without an AR fragment the Unity player is paused, since no screen is
            	   	// showing its output.
            	   	if (currentArFragment != null) {
            	   		currentArFragment.dismissNewSceneProgressDialog();
            	   	}
            	   	else {
            	   		mUnityPlayer.pause();
            	   	}
            }
        });

    }
	
	public void shareNew(final byte[] data) {

        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {

        Log.d("BronzePlugin", "Share");

        // data must hold an image format BitmapFactory can decode. The image goes into MediaStore
        // only when the user first shares it; Save writes its own copy through savePhoto.
        final Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.share_dialog);
        dialog.setCanceledOnTouchOutside(false);
       
        ImageView preview = (ImageView) dialog.findViewById(R.id.sharePreview);
        preview.setImageBitmap(bmp);
       
        Button dialogButton = (Button) dialog.findViewById(R.id.shareDialogSave);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto(bmp);
                // Save writes a JPEG through savePhoto, then dismisses the AR progress dialog and
                // this dialog.
                currentArFragment.dismissProgressDialog();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Image saved to gallery", Toast.LENGTH_LONG).show();
            }
        });

        Button shareButton = (Button) dialog.findViewById(R.id.shareDialogShare);

        shareButton.setOnClickListener(new View.OnClickListener() {
            // Cached per dialog, so pressing Share again reuses the same MediaStore entry instead
            // of inserting another copy.
            private Uri bmpUri;

            @Override
            public void onClick(View v) {
                if (bmpUri == null) {
                    String pathofBmp = MediaStore.Images.Media.insertImage(
                            getContentResolver(), bmp, "title", null);
                    bmpUri = Uri.parse(pathofBmp);
                }
                shareIntent.setType("image/png");
                // Modifies the shared intent created in onCreate, so the image type and stream
                // stay on it afterwards.
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                startActivity(Intent.createChooser(shareIntent, "Share"));
                if (currentArFragment.isVisible()) {
                	currentArFragment.dismissProgressDialog();
                }
            }
        });

        Button cancelButton = (Button) dialog.findViewById(R.id.shareDialogCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                currentArFragment.dismissProgressDialog();
            }
        });

        dialog.show();

        }});
    }
	

    /**
     * Writes a full-quality JPEG to the public Pictures directory, named from the current time,
     * and asks the media scanner to index it. Errors are only printed, and the path is returned
     * whether or not the write succeeded.
     */
    private String savePhoto(Bitmap bmp) {
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        Calendar c = Calendar.getInstance();
        // The fields are zero-padded to two digits and joined without separators; Calendar.MONTH counts from 0.
        String date = fromInt(c.get(Calendar.MONTH)) 
                + fromInt(c.get(Calendar.DAY_OF_MONTH)) 
                + fromInt(c.get(Calendar.YEAR)) 
                + fromInt(c.get(Calendar.HOUR_OF_DAY)) 
                + fromInt(c.get(Calendar.MINUTE)) 
                + fromInt(c.get(Calendar.SECOND)); 

        // Two saves within the same second produce the same name, so the later one overwrites the
        // earlier file.
        File imageFileName = new File(path, date + ".jpg");

        FileOutputStream out = null;
        try {
                out = new FileOutputStream(imageFileName);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // Scanning runs only after the stream closed without an exception, so a failed
                // write is never scanned.
                scanPhoto(imageFileName.toString());
        } catch (Exception e) {
                e.printStackTrace();
        } finally {
                if (out != null) {
                        try {
                                out.close();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
        }

        return imageFileName.toString();
}

    /**
     * Pads to at least two digits: 7 gives "07", 2024 stays "2024"; Locale.US keeps the digits
     * ASCII.
     */
    private String fromInt(int val) {
        return String.format(Locale.US, "%02d", val);
}

    private void scanPhoto(String imageFileName) {
        // The broadcast asks the media scanner to add the file so the gallery can show it.
        Intent mediaScanIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(imageFileName);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
}
	
    /**
     * part_id must be a decimal integer; a non-numeric value makes Integer.parseInt throw on the
     * UI thread. The parsed index goes to showArInfoView, which ignores it while the UI is
     * disabled or AR is not showing.
     */
    public void donate(final String part_id) {
    this.runOnUiThread(new Runnable() {
        public void run() {

            Log.d("BronzePlugin", "showInfoDialog");
            
            showArInfoView(Integer.parseInt(part_id));
        }

    });
}


}
