/*
 * Hosts the on-screen controls over a Unity-rendered AR scene that has an exterior mode and an
 * interior mode. onCreateView wires the buttons, builds the RayMenu for the current mode and
 * prepares two progress dialogs. changeExteriorView asks Unity to load the other scene, flips
 * isExteriorView and rebuilds the menu. Navigation and lifecycle events reach the host activity
 * through OnArFragmentButtonClickedListener, which onAttach requires the activity to implement.
 * Both dialogs stay open once shown until the host calls dismissProgressDialog or
 * dismissNewSceneProgressDialog.
 */
package com.fenrenix.maa.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrenix.maa.R;
import com.fenrenix.maa.RateUtils;
import com.capricorn.RayMenu;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

public class ArFragment extends Fragment {

	// UI elements
	private Button buttonGoHome;
	private Button buttonGoDonate;
	private Button buttonGoWebsite;
	private Button buttonPhoto;

	// RayMenu
	private RayMenu rayMenu;
	private Button buttonMenu;

	// Overlay elements
	private ImageView imageOverlayBackground;
	/**
	 * Shown while Unity switches scenes; it is made non-cancelable below, so only
	 * dismissNewSceneProgressDialog closes it.
	 */
	private ProgressDialog changeScenePd; 
	
	// Dialog stuff
	private ProgressDialog pd;
	/**
	 * Layer whose alpha is set to 1 and then faded out, giving a flash effect each time a photo is
	 * taken.
	 */
	FrameLayout whiteFlash;

	// Misc declarations
	private boolean isExteriorView = true;

	// listener implementation
	/**
	 * Callback to the host activity.
	 */
	private OnArFragmentButtonClickedListener onArFragmentButtonClickedListener;

	// listener interface defined
	public interface OnArFragmentButtonClickedListener {
		public void onArButtonGoHomePressed();

		public void onArButtonGoDonatePressed();

		public void showArInfoView(int index);

		public void onMenuShow();

		/**
		 * Forwarded from onResume and onPause, each after the superclass call.
		 */
		public void onArFragmentResumed();

		public void onArFragmentPaused();
	}

	
	// Lifecycle
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ar, null);

		// getBoolean returns false when the key is absent, so exterior is the default unless the
		// caller asks for the interior menu. This check must run before setupRayMenu below, which
		// reads the flag.
		if (getArguments().getBoolean("shouldLoadInteriorMenu")) {
			isExteriorView = false;
		}

		// Home/donate button setup
		buttonGoHome = (Button) rootView.findViewById(R.id.arButtonGoHome);
		buttonGoHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relies on onAttach having set the listener; the host activity decides where to
				// navigate.
				onArFragmentButtonClickedListener.onArButtonGoHomePressed();
			}
		});

		buttonGoDonate = (Button) rootView.findViewById(R.id.arButtonGoDonate);
		buttonGoDonate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onArFragmentButtonClickedListener.onArButtonGoDonatePressed();
			}
		});
		
		buttonGoWebsite = (Button) rootView.findViewById(R.id.arButtonGoWebsite);
		buttonGoWebsite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the link in the bronzeLink string resource with whichever app handles
				// ACTION_VIEW, then logs an analytics event.
				Uri uri = Uri.parse(getString(R.string.bronzeLink));
				Intent intentLink = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intentLink);
				FlurryAgent.logEvent("bronze_logo_pressed_ar");
			}
		});

		// Photo button and white flash (for taking photo)
		pd = new ProgressDialog(getActivity());
		// Created once and reused for every photo; each tap shows it, and it stays up until the
		// host calls dismissProgressDialog.
		pd.setMessage("Generating...");
		whiteFlash = (FrameLayout) rootView.findViewById(R.id.whiteFlash);
		buttonPhoto = (Button) rootView.findViewById(R.id.arButtonMenuPhoto);
		buttonPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the RateUtils ask-now flag for this activity before the flash and capture
				// start.
				RateUtils.setAskNow(getActivity(), true);

				// Set white flash to full alpha
				whiteFlash.setAlpha(1f);

				// Start white flash fade out animation
				Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
				// The flash starts fully opaque and fades. A view animation leaves no lasting
				// change once it ends, so the listener below sets alpha to 0 to keep the flash
				// hidden afterwards.
				whiteFlash.startAnimation(fadeOutAnimation);

				// Show progress dialog
				pd.show();

				// Set white flash to invisible when done
				fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						whiteFlash.setAlpha(0f);
					}
				});

				// Send Unity a message to take the screenshot
				UnityPlayer.UnitySendMessage("Heli_actions", "takeScreenshotAndShare", "");
				// The message above calls takeScreenshotAndShare on the Unity object Heli_actions
				// with an empty argument, so the capture happens on the Unity side.
				FlurryAgent.logEvent("Taken_screenshot");
			}
		});

		// Setup RayMenu
		rayMenu = (RayMenu) rootView.findViewById(R.id.arRayMenu);
		// Must follow the flag check above, because setupRayMenu chooses its items from
		// isExteriorView.
		setupRayMenu();

		// RayMenu show/dismiss button
		buttonMenu = (Button) rootView.findViewById(R.id.arButtonMenu);
		buttonMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the menu and then notifies the host, whether the menu just opened or
				// just closed.
				switchRayMenuState();
				onArFragmentButtonClickedListener.onMenuShow();
			}
		});

		// Get overlay background for switching menus
		imageOverlayBackground = (ImageView) rootView.findViewById(R.id.arImageOverlayBackground);

		// Setup the scene change progress dialog
		changeScenePd = new ProgressDialog(getActivity());
		// Neither the back key nor an outside tap can close this dialog.
		changeScenePd.setCancelable(false);
		changeScenePd.setCanceledOnTouchOutside(false);
		
		return rootView;
	}

	// RayMenu stuff
	private void setupRayMenu() {
		// Clears existing items first, so a rebuild after a mode change does not stack a second
		// set. Exterior mode gets five items (reset, change view, hotspots, fly, help) and
		// interior mode gets four (change view, paramedic, cockpit, help).
		rayMenu.removeAddedItems();

		// Check if exterior first
		if (isExteriorView()) {
			// Reset
			ImageView imageButtonReset = new ImageView(getActivity());
			imageButtonReset.setImageResource(R.drawable.ar_reset_btn);
			rayMenu.addItem(imageButtonReset, null);

			// Change view
			ImageView imageButtonChangeView = new ImageView(getActivity());
			imageButtonChangeView.setImageResource(R.drawable.ar_extint_btn);
			rayMenu.addItem(imageButtonChangeView, null);

			// Hotspots
			ImageView imageButtonHotspot = new ImageView(getActivity());
			imageButtonHotspot.setImageResource(R.drawable.ar_hotspot_btn);
			rayMenu.addItem(imageButtonHotspot, null);

			// Fly
			ImageView imageButtonFly = new ImageView(getActivity());
			imageButtonFly.setImageResource(R.drawable.ar_onoff_btn);
			rayMenu.addItem(imageButtonFly, null);

			// Help
			ImageView imageButtonHelp = new ImageView(getActivity());
			imageButtonHelp.setImageResource(R.drawable.ar_help_btn);
			rayMenu.addItem(imageButtonHelp, null);
		}
		// Interior view
		else {
			// Change view
			ImageView imageButtonChangeView = new ImageView(getActivity());
			imageButtonChangeView.setImageResource(R.drawable.ar_extint_btn);
			rayMenu.addItem(imageButtonChangeView, null);

			// View paramedic
			ImageView imageButtonViewParamedic = new ImageView(getActivity());
			imageButtonViewParamedic.setImageResource(R.drawable.ar_medic_view_btn);
			rayMenu.addItem(imageButtonViewParamedic, null);

			// View cockpit
			ImageView imageButtonViewCockpit = new ImageView(getActivity());
			imageButtonViewCockpit.setImageResource(R.drawable.ar_cockpit_view_btn);
			rayMenu.addItem(imageButtonViewCockpit, null);

			// Help
			ImageView imageButtonHelp = new ImageView(getActivity());
			imageButtonHelp.setImageResource(R.drawable.ar_help_btn);
			rayMenu.addItem(imageButtonHelp, null);
		}
	}

	// Utilities
	public void showArOverlayBackground() {
		// Set image background to full alpha
		imageOverlayBackground.setAlpha(1f);

		// Start fade in animation
		Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_fast);
		// Alpha is forced to 1 both before the fade-in and when it ends, so the overlay stays
		// opaque after the animation stops drawing.
		imageOverlayBackground.startAnimation(fadeInAnimation);

		// Keep image background at full alpha when done
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imageOverlayBackground.setAlpha(1f);
			}
		});
	}

	public void hideArOverlayBackground() {
		// Start black fade out animation
		Animation fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
		// Alpha is set to 0 only when the animation ends, so the overlay stays visible during the
		// fade and hidden afterwards.
		imageOverlayBackground.startAnimation(fadeOutAnimation);

		// Set image background to invisible when done
		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imageOverlayBackground.setAlpha(0f);
			}
		});
	}

	public void switchRayMenuState() {
		rayMenu.switchState();
	}

	public boolean isExteriorView() {
		return isExteriorView;
	}

	/**
	 * Both branches read isExteriorView before it is flipped at the end. Coming from exterior, the
	 * dialog says interior, Unity's changeScene object gets changeToScene with "interior", the
	 * photo button is hidden, and the viewing_ar timed event ends while viewing_interior starts as
	 * a timed event. The other branch does the reverse with "heli".
	 */
	public void changeExteriorView() {
		// Show notification
		if (isExteriorView) {
			changeScenePd.setMessage("Loading interior view...");
		} else {
			changeScenePd.setMessage("Loading exterior view...");
		}

		// Shown before the Unity message so it covers the whole load.
		changeScenePd.show();

		if (isExteriorView) {
			UnityPlayer.UnitySendMessage("changeScene", "changeToScene", "interior");
			buttonPhoto.setVisibility(View.INVISIBLE);
			FlurryAgent.endTimedEvent("viewing_ar");
			FlurryAgent.logEvent("viewing_interior", true);
		} else {
			UnityPlayer.UnitySendMessage("changeScene", "changeToScene", "heli");
			buttonPhoto.setVisibility(View.VISIBLE);
			FlurryAgent.endTimedEvent("viewing_interior");
			FlurryAgent.logEvent("viewing_ar", true);
		}

		// Change menu contents
		switchRayMenuState();
		// The flag must flip before setupRayMenu runs, or the menu would be rebuilt with the old
		// mode's items.
		isExteriorView = !isExteriorView;
		setupRayMenu();
	}

	@Override
	public void onResume() {
		super.onResume();
		onArFragmentButtonClickedListener.onArFragmentResumed();

		// Runs on every resume, so RateUtils counts each time this view comes back to the
		// foreground.
		RateUtils.increaseTimesArSeen(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		onArFragmentButtonClickedListener.onArFragmentPaused();
	}

	/**
	 * Checks for the implementation of the listener interface.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast when the activity lacks the interface, so the click handlers and
			// lifecycle callbacks can call the listener without checks.
			onArFragmentButtonClickedListener = (OnArFragmentButtonClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArFragmentButtonClickedListener");
		}
	}

	// Custom methods
	public void dismissProgressDialog() {
		// Closes the Generating dialog opened by the photo button; nothing in this class calls it,
		// so it stays open until the host does.
		pd.dismiss();
	}
	
	public void dismissNewSceneProgressDialog() {
		// The isShowing check makes this do nothing when no scene change is in progress.
		if (changeScenePd.isShowing()) {
			changeScenePd.dismiss();
		}
	}
}
