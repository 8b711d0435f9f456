/*
 * Shows details for one AR item chosen by an index in its arguments, reading the title, cost and
 * description from three parallel string arrays. newInstance stores the index. onCreateView clamps
 * it, picks one of two layouts and wires that layout's buttons, then sets the title and
 * description. It then logs showing_info_dialog with the index and title. Dismiss and donate taps
 * go to the host activity through OnArInfoDialogFragmentButtonClickedListener, which onAttach
 * requires the activity to implement.
 */
package com.fenrenix.maa.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenrenix.maa.R;
import com.fenrenix.maa.Utilities;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class ArInfoViewFragment extends Fragment {
	
	/**
	 * Bundle key shared by newInstance and onCreateView for the content index.
	 */
	private static final String BUNDLE_INFO_DIALOG_FRAGMENT_CONTENT_INDEX = "InfoDialogFragmentContentIndex";
	
	private TextView textTitle;
	private TextView textCost;
	private TextView textDesc1;
	private Button buttonDismiss;
	private Button buttonDonate;
	private Button buttonGo;
	
	private Button buttonBronzeWeb = null;
	private Button buttonBronzeLinkedin = null;
	private Button buttonBronzeTwitter = null;
	private Button buttonBronzeFacebook = null;
	
	/**
	 * Loaded on the first onCreateView and kept when the same instance recreates its view. All
	 * three arrays are read with one index, but only dialogTitles is bounds-checked, so the other
	 * two need at least as many entries.
	 */
	private String[] dialogTitles = null;
	private String[] dialogCosts = null;
	private String[] dialogDescriptions = null;
	
	// Listener interface defined
	public interface OnArInfoDialogFragmentButtonClickedListener {
		public void onArInfoViewButtonDismissClicked();
		public void onArInfoViewButtonGoDonateClicked();
	}
	
	// Listener implementation
	private OnArInfoDialogFragmentButtonClickedListener onArInfoDialogFragmentButtonClickedListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		View rootView;
		
		if (dialogTitles == null) {
			dialogTitles = getResources().getStringArray(R.array.part_titles);
			dialogCosts = getResources().getStringArray(R.array.part_costs);
			dialogDescriptions = getResources().getStringArray(R.array.part_descriptions);
		}
		
		// Make sure we are not going to index out of the array's bounds
		int infoDialogFragmentContentIndex = getArguments().getInt(BUNDLE_INFO_DIALOG_FRAGMENT_CONTENT_INDEX);
		// Indices that are negative, or at least the title count, are logged and replaced by 4.
		// For example, with 11 titles an index of 11 becomes 4.
		if ((infoDialogFragmentContentIndex < 0) || (infoDialogFragmentContentIndex >= dialogTitles.length)) {
			Log.e("RescueHeliViewer", "AR View info view content index specified (" + infoDialogFragmentContentIndex + ") was beyond the array's bounds");
			infoDialogFragmentContentIndex = 4;
		}
		
		// Set up tracking params
		final Map<String, String> infoDialogParams = new HashMap<String, String>();
		// The map is final so the click listeners below can capture it; it holds the clamped index
		// and that index's title.
		infoDialogParams.put("part_id", String.valueOf(infoDialogFragmentContentIndex));
		infoDialogParams.put("part_name", dialogTitles[infoDialogFragmentContentIndex]);
		
		// Check if id is part or Bronze, then setup button listeners as necessary and inflate the view
		if (infoDialogFragmentContentIndex != 10) {
			rootView = inflater.inflate(R.layout.fragment_ar_info_view_parts, null);
			View.OnClickListener  infoDialogButtonOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both donate and go call the same host callback, then log an event named
					// after the tapped button and end the viewing_ar timed event.
					onArInfoDialogFragmentButtonClickedListener.onArInfoViewButtonGoDonateClicked();
					if (v.getId() == R.id.infoDialogButtonDonate) {
						FlurryAgent.logEvent("info_dialog_donate_pressed", infoDialogParams);
					} else if (v.getId() == R.id.infoDialogButtonGo) {
						FlurryAgent.logEvent("info_dialog_go_donate_pressed", infoDialogParams);
					}
					
					FlurryAgent.endTimedEvent("viewing_ar");
				}
			};
			
			buttonDonate = (Button) rootView.findViewById(R.id.infoDialogButtonDonate);
			buttonDonate.setOnClickListener(infoDialogButtonOnClickListener);
			
			buttonGo = (Button) rootView.findViewById(R.id.infoDialogButtonGo);
			buttonGo.setOnClickListener(infoDialogButtonOnClickListener);
			
			textCost = (TextView) rootView.findViewById(R.id.infoDialogTextViewCost);
			textCost.setText(dialogCosts[infoDialogFragmentContentIndex]);
		} else {
			// Inflate view
			rootView = inflater.inflate(R.layout.fragment_ar_info_view_bronze, null);
			
			buttonBronzeWeb = (Button) rootView.findViewById(R.id.infoDialogButtonBronzeWeb);
			buttonBronzeWeb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utilities.openLink(getActivity(), R.string.bronzeLink);
					FlurryAgent.logEvent("info_dialog_go_bronze_web");
				}
			});
			
			buttonBronzeLinkedin = (Button) rootView.findViewById(R.id.infoDialogButtonBronzeLinkedin);
			buttonBronzeLinkedin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utilities.openLink(getActivity(), R.string.bronzeLinkWebsiteLinkedin);
					FlurryAgent.logEvent("info_dialog_go_bronze_linkedIn");
				}
			});
			
			buttonBronzeTwitter = (Button) rootView.findViewById(R.id.infoDialogButtonBronzeTwitter);
			buttonBronzeTwitter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Attempt to open in Twitter app, otherwise open link
					try {
						// If openLink throws ActivityNotFoundException for the first link, the
						// fallback link resource is opened instead; the event is logged either
						// way.
						Utilities.openLink(getActivity(), R.string.bronzeLinkTwitter);
					} catch (ActivityNotFoundException e) {
						Utilities.openLink(getActivity(), R.string.bronzeLinkWebsiteTwitter);
					}
					
					FlurryAgent.logEvent("info_dialog_go_bronze_twitter");
				}
			});
			
			buttonBronzeFacebook = (Button) rootView.findViewById(R.id.infoDialogButtonBronzeFacebook);
			buttonBronzeFacebook.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Attempt to open in Facebook app, otherwise open link
					try {
						Utilities.openLink(getActivity(), R.string.bronzeLinkFacebook);
					} catch (ActivityNotFoundException e) {
						Utilities.openLink(getActivity(), R.string.bronzeLinkWebsiteFacebook);
					}
					
					FlurryAgent.logEvent("info_dialog_go_bronze_facebook");
				}
			});
		}
		
		// Set texts
		textTitle = (TextView) rootView.findViewById(R.id.infoDialogTextViewTitle);
		textDesc1 = (TextView) rootView.findViewById(R.id.infoDialogTextViewDesc1);
		
		// Runs after either branch, so both layouts must contain these title and description
		// views.
		textTitle.setText(dialogTitles[infoDialogFragmentContentIndex]);
		textDesc1.setText(dialogDescriptions[infoDialogFragmentContentIndex]);
		
		// Set button listeners
		buttonDismiss = (Button) rootView.findViewById(R.id.infoDialogButtonDismiss);
		buttonDismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onArInfoDialogFragmentButtonClickedListener.onArInfoViewButtonDismissClicked();
			}
		});
		
		// The false argument logs this as a non-timed event.
		FlurryAgent.logEvent("showing_info_dialog", infoDialogParams, false);
		
		return rootView;
	}
	
	/**
	 * Checks for the implementation of the listener interface.
	 */
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    try {
	    	// Fails fast when the activity lacks the interface, so the button handlers can call
	    	// the listener without checks.
	    	onArInfoDialogFragmentButtonClickedListener = (OnArInfoDialogFragmentButtonClickedListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement OnArInfoDialogFragmentButtonClickedListener");
	    }
	}
	
	/**
	 * The index goes into the arguments Bundle, which the system keeps when it recreates the
	 * fragment. It is not validated here; onCreateView clamps it.
	 */
	public static ArInfoViewFragment newInstance(int infoDialogContentIndex) {
		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_INFO_DIALOG_FRAGMENT_CONTENT_INDEX, infoDialogContentIndex);
		
		ArInfoViewFragment infoViewFragment = new ArInfoViewFragment();
		infoViewFragment.setArguments(bundle);
		
		return infoViewFragment;
	}
}
