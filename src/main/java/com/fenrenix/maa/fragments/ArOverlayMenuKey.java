/*
 * Shows the key overlay for the AR screen in one of two modes, set by arguments that newInstance
 * packs into a Bundle. In help mode the flash button nudges the tap hint sideways. In control mode
 * icon buttons forward clicks to the host activity. onAttach binds the host as the click listener
 * before any button can be pressed. onCreateView then reads the arguments, inflates the chosen
 * layout and wires only the controls of that mode, with the dismiss button wired in both.
 */
package com.fenrenix.maa.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrenix.maa.R;
import com.fenrenix.maa.Utilities;
import com.neopixl.pixlui.components.textview.TextView;

// Contains the controls for the AR key.
public class ArOverlayMenuKey extends Fragment {

	/**
	 * Argument keys shared by newInstance, which writes them, and onCreateView, which reads them.
	 */
	private final static String BUNDLE_AR_OVERLAY_MENU_KEY_LAYOUT_ID = "ArOverlayMenuKeyLayoutId";
	private static final String BUNDLE_AR_OVERLAY_MENU_KEY_IS_MAIN_HELP = "ArOverlayMenuKeyIsMainHelpLayoutId";
	/**
	 * Nudge distance in dp, converted with Utilities.convertDpToPixel in onCreateView before use.
	 */
	private static final int DELTA_FLASH_TEXT = 15;
	/**
	 * Resting X of textViewTap, captured on the first flash tap, where -1 means not yet captured.
	 * Keeping only the first value stops a tap during a running nudge from recording the shifted
	 * position as home.
	 */
	private float textViewTapOriginalX = -1;

	private Button buttonFlash;
	private Button buttonDismiss;
	private TextView textViewTap;

	// These are the button click listeners. Used to link up to the caller.
	public interface OnArOverlayMenuKeyFragmentButtonClickedListener {
		/**
		 * Each layout fires only some of these: the exterior controls use reset, change view,
		 * hotspots, fly and help, and the interior controls use change view, paramedic, cockpit
		 * and help. The host must still implement all of them.
		 */
		public void onArOverlayMenuKeyButtonDismissPressed();

		public void onArButtonShowHelpPressed();

		public void onArButtonResetPressed();

		public void onArButtonFlyPressed();

		public void onArButtonChangeViewPressed();

		public void onArButtonShowHotspotsPressed();

		public void onArButtonViewParamedicPressed();

		public void onArButtonViewCockpitPressed();
	}

	/**
	 * Assigned in onAttach, which the fragment lifecycle runs before onCreateView, so every click
	 * handler below finds it set.
	 */
	OnArOverlayMenuKeyFragmentButtonClickedListener onArOverlayMenuKeyFragmentButtonClickedListener;

	// Inflates the ui and attaches the listeners.
	//
	// @see android.app.Fragment#onCreateView(android.view.LayoutInflater,
	// android.view.ViewGroup, android.os.Bundle)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Precondition: the fragment was built by one of the newInstance factories, so
		// getArguments() holds both keys.
		final int layoutId = this.getArguments().getInt(
				BUNDLE_AR_OVERLAY_MENU_KEY_LAYOUT_ID);
		final boolean isMainHelp = this.getArguments().getBoolean(
				BUNDLE_AR_OVERLAY_MENU_KEY_IS_MAIN_HELP);

		// Inflated with no parent, so the root is returned unattached and the fragment manager
		// adds it to the container.
		View rootView = inflater.inflate(layoutId, null);
		final float delta = Utilities.convertDpToPixel(getActivity(),
				DELTA_FLASH_TEXT);

		textViewTap = (TextView) rootView
				.findViewById(R.id.arOverlayMenuKeyTextViewTap);
		
		buttonFlash = (Button) rootView
				.findViewById(R.id.arOverlayMenuKeyButtonFlash);

		// Help mode: only the flash button gets a listener, and any icon buttons in the layout
		// stay unwired.
		if (isMainHelp) {
			buttonFlash.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Stops a nudge that is still running so repeated taps restart the move
					// instead of stacking animations.
					textViewTap.animate().cancel();
					if (textViewTapOriginalX == -1) {
						textViewTapOriginalX = textViewTap.getX();
					}
					// Moves the hint right by delta pixels over 100 ms, e.g. from a home X of 200
					// to 200 + delta.
					ViewPropertyAnimator flashNudge = textViewTap.animate().x(
							textViewTapOriginalX + delta);
					flashNudge.setDuration(100);
					flashNudge.setListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// animate() returns the same animator for this view, so the listener
							// is cleared first. Otherwise the return move would end in this
							// callback again and loop.
							textViewTap.animate().setListener(null);
							// Slides the hint back to its captured home X, which completes the
							// flash.
							textViewTap.animate().x(textViewTapOriginalX);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
					flashNudge.start();
				}
			});
		} else {
			// Control mode: the flash button is hidden with INVISIBLE, not GONE, so it keeps its
			// space in the layout.
			buttonFlash.setVisibility(View.INVISIBLE);

			// Any layout id other than the exterior one, in practice the interior layout, takes
			// the else branch.
			if (layoutId == R.layout.fragment_ar_overlay_menu_key_exterior) {
				ImageView imageButtonReset = (ImageView) rootView
						.findViewById(R.id.ar_reset_btn);
				imageButtonReset.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onArOverlayMenuKeyFragmentButtonClickedListener
								.onArButtonResetPressed();
					}
				});

				ImageView imageButtonChangeView = (ImageView) rootView
						.findViewById(R.id.ar_extint_btn);
				imageButtonChangeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onArOverlayMenuKeyFragmentButtonClickedListener
								.onArButtonChangeViewPressed();
					}
				});

				ImageView imageButtonHotspot = (ImageView) rootView
						.findViewById(R.id.ar_hotspot_btn);
				imageButtonHotspot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onArOverlayMenuKeyFragmentButtonClickedListener
								.onArButtonShowHotspotsPressed();
					}
				});

				ImageView imageButtonFly = (ImageView) rootView
						.findViewById(R.id.ar_onoff_btn);
				imageButtonFly.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onArOverlayMenuKeyFragmentButtonClickedListener
								.onArButtonFlyPressed();
					}
				});

				ImageView imageButtonHelp = (ImageView) rootView
						.findViewById(R.id.ar_help_btn);
				imageButtonHelp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onArOverlayMenuKeyFragmentButtonClickedListener
								.onArButtonShowHelpPressed();
					}
				});
			} else {
				// Interior controls are change view, paramedic view, cockpit view and help, and
				// reset, hotspots and fly get no listener here.
				ImageView imageButtonChangeView = (ImageView) rootView
						.findViewById(R.id.ar_extint_btn);
				imageButtonChangeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onArOverlayMenuKeyFragmentButtonClickedListener
								.onArButtonChangeViewPressed();
					}
				});

				ImageView imageButtonViewParamedic = (ImageView) rootView
						.findViewById(R.id.ar_medic_view_btn);
				imageButtonViewParamedic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onArOverlayMenuKeyFragmentButtonClickedListener
								.onArButtonViewParamedicPressed();
					}
				});

				ImageView imageButtonViewCockpit = (ImageView) rootView
						.findViewById(R.id.ar_cockpit_view_btn);
				imageButtonViewCockpit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onArOverlayMenuKeyFragmentButtonClickedListener
								.onArButtonViewCockpitPressed();
					}
				});

				ImageView imageButtonHelp = (ImageView) rootView
						.findViewById(R.id.ar_help_btn);
				imageButtonHelp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onArOverlayMenuKeyFragmentButtonClickedListener
								.onArButtonShowHelpPressed();
					}
				});

			}
		}

		buttonDismiss = (Button) rootView
				.findViewById(R.id.arOverlayMenuKeyButtonDismiss);
		buttonDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onArOverlayMenuKeyFragmentButtonClickedListener
						.onArOverlayMenuKeyButtonDismissPressed();
			}
		});
		return rootView;
	}

	// Links this fragment's button events up to the hosting activity.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onArOverlayMenuKeyFragmentButtonClickedListener = (OnArOverlayMenuKeyFragmentButtonClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnArOverlayMenuKeyFragmentButtonClickedListener");
		}
	}

	/**
	 * Always stores true for the help flag, so a fragment built here opens in help mode and
	 * isExterior only picks the layout.
	 */
	public static ArOverlayMenuKey newInstance(boolean isExterior) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(BUNDLE_AR_OVERLAY_MENU_KEY_IS_MAIN_HELP, true);
		if (isExterior) {
			bundle.putInt(BUNDLE_AR_OVERLAY_MENU_KEY_LAYOUT_ID,
					R.layout.fragment_ar_overlay_menu_key_exterior);
		} else {
			bundle.putInt(BUNDLE_AR_OVERLAY_MENU_KEY_LAYOUT_ID,
					R.layout.fragment_ar_overlay_menu_key_interior);
		}
		ArOverlayMenuKey arOverlayMenuKey = new ArOverlayMenuKey();
		arOverlayMenuKey.setArguments(bundle);
		return arOverlayMenuKey;
	}
	
	/**
	 * Like the one-argument factory, but the caller picks help mode or control mode through
	 * isHelpView.
	 */
	public static ArOverlayMenuKey newInstance(boolean isExterior, boolean isHelpView) {
		Bundle bundle = new Bundle();
		bundle.putBoolean(BUNDLE_AR_OVERLAY_MENU_KEY_IS_MAIN_HELP, isHelpView);
		if (isExterior) {
			bundle.putInt(BUNDLE_AR_OVERLAY_MENU_KEY_LAYOUT_ID,
					R.layout.fragment_ar_overlay_menu_key_exterior);
		} else {
			bundle.putInt(BUNDLE_AR_OVERLAY_MENU_KEY_LAYOUT_ID,
					R.layout.fragment_ar_overlay_menu_key_interior);
		}
		ArOverlayMenuKey arOverlayMenuKey = new ArOverlayMenuKey();
		arOverlayMenuKey.setArguments(bundle);
		return arOverlayMenuKey;
	}
}
