/*
 * Shows AR help as an overlay whose layout is chosen by newInstance, exterior or interior, and
 * passed in the arguments as a layout resource id. onCreateView inflates that layout and wires its
 * OK button to the host activity's listener. For the interior layout only, it also starts a frame
 * animation set as an image's background. newInstance logs which help was opened.
 */
package com.fenrenix.maa.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrenix.maa.R;
import com.flurry.android.FlurryAgent;

public class ArOverlayHelpFragment extends Fragment {

	private static final String BUNDLE_AR_OVERLAY_HELP_LAYOUT_ID = "ArOverlayHelpLayoutId";

	private Button buttonOk;
	private AnimationDrawable animationInstructions;

	// Listener interface defined
	public interface OnArOverlayHelpFragmentButtonClickedListener {
		public void onArOverlayHelpButtonOkClicked();
	}

	// Listener implementation
	private OnArOverlayHelpFragmentButtonClickedListener onArOverlayHelpFragmentButtonClickedListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layoutId = getArguments().getInt(BUNDLE_AR_OVERLAY_HELP_LAYOUT_ID);
		// Both help layouts must contain arOverlayHelpButtonOk, because its listener is set
		// whichever layout is inflated.
		View rootView = inflater.inflate(layoutId, null);

		// Set button listener
		buttonOk = (Button) rootView.findViewById(R.id.arOverlayHelpButtonOk);
		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onArOverlayHelpFragmentButtonClickedListener.onArOverlayHelpButtonOkClicked();
			}
		});

		// Animate instructions if on the interior view
		if (layoutId == R.layout.fragment_ar_overlay_help_interior) {
			ImageView imageViewAnimatedInstructions = (ImageView) rootView.findViewById(R.id.arOverlayHelpImageAnimatedInstructions);

			// Load animation and set it to run
			imageViewAnimatedInstructions.setBackgroundResource(R.drawable.ar_overlay_help_animation_instructions);
			// The background drawable becomes an AnimationDrawable once this resource is set, and
			// it does not play frames until start is called.
			animationInstructions = (AnimationDrawable) imageViewAnimatedInstructions.getBackground();
			animationInstructions.start();
		}

		return rootView;
	}

	/**
	 * Checks for the implementation of the listener interface.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails fast when the activity lacks the interface, so the OK handler can call the
			// listener without a check.
			onArOverlayHelpFragmentButtonClickedListener = (OnArOverlayHelpFragmentButtonClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnArOverlayHelpFragmentButtonClickedListener");
		}
	}

	public static ArOverlayHelpFragment newInstance(boolean isExterior) {
		Bundle bundle = new Bundle();
		// The analytics event fires when the instance is created, not when the view is shown.
		if (isExterior) {
			bundle.putInt(BUNDLE_AR_OVERLAY_HELP_LAYOUT_ID, R.layout.fragment_ar_overlay_help_exterior);
			FlurryAgent.logEvent("help_pressed_ar");
		} else {
			bundle.putInt(BUNDLE_AR_OVERLAY_HELP_LAYOUT_ID, R.layout.fragment_ar_overlay_help_interior);
			FlurryAgent.logEvent("help_pressed_interior");
		}

		ArOverlayHelpFragment arOverlayHelp = new ArOverlayHelpFragment();
		arOverlayHelp.setArguments(bundle);
		return arOverlayHelp;
	}
}
