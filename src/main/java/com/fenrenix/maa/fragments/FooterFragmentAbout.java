/*
 * Footer for the about screen: it inflates the about footer layout and lets
 * FooterFragment.initButtons wire the social buttons.
 */
package com.fenrenix.maa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrenix.maa.R;

public class FooterFragmentAbout extends FooterFragment {

	// Required empty public constructor
	public FooterFragmentAbout() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_footer_about, null);

		// Must follow inflation, because initButtons looks the buttons up inside rootView.
		initButtons(rootView);

		return rootView;
	}
}
