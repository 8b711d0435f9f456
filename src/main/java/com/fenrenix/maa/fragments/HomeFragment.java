/*
 * Shows the home screen, where three buttons forward navigation clicks to the host activity and a
 * line image plays a frame animation. onAttach binds the host as the listener before onCreateView
 * wires the buttons, an order the fragment lifecycle gives. A host that does not implement the
 * interface fails at attach with a ClassCastException that names it.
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

public class HomeFragment extends Fragment {

	private ViewGroup rootView;
	private Button buttonGoDonate;
	private Button buttonGoAr;
	private Button buttonGoAbout;
	
	private AnimationDrawable animationImageLine;

	// Interface class to activate upwards event.
	public interface OnHomeFragmentButtonClickedListener {
		public void onHomeButtonGoDonateClicked();
		public void onHomeButtonGoArClicked();
		public void onHomeButtonGoAboutClicked();
	}

	/**
	 * Set once in onAttach, and every button handler calls through it without a null check.
	 */
	OnHomeFragmentButtonClickedListener onHomeFragmentButtonClickedListener;

	// Required empty public constructor
	public HomeFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated against container with attachToRoot false, so the container supplies layout
		// parameters while the fragment manager does the attaching.
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home,
				container, false);

		buttonGoDonate = (Button) rootView.findViewById(R.id.homeButtonGoDonate);
		buttonGoDonate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHomeFragmentButtonClickedListener.onHomeButtonGoDonateClicked();
			};
		});
		
		buttonGoAr = (Button) rootView.findViewById(R.id.homeButtonGoAR);
		buttonGoAr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHomeFragmentButtonClickedListener.onHomeButtonGoArClicked();
			};
		});
		
		buttonGoAbout = (Button) rootView.findViewById(R.id.homeButtonGoAbout);
		buttonGoAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onHomeFragmentButtonClickedListener.onHomeButtonGoAboutClicked();
			};
		});
		
		ImageView imageViewLine = (ImageView) rootView
				.findViewById(R.id.homeImageLine);
		// The background must be an animation drawable for the cast below to succeed, and start()
		// begins playback while the view is being created.
		imageViewLine.setBackgroundResource(R.drawable.home_animation_line);
		animationImageLine = (AnimationDrawable) imageViewLine.getBackground();
		animationImageLine.start();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onHomeFragmentButtonClickedListener = (OnHomeFragmentButtonClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHomeFragmentButtonClickedListener");
		}
	}
}
