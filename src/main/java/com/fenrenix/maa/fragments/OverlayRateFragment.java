/*
 * Shows a rate-the-app overlay with three buttons and passes each click to the hosting activity,
 * which must implement the nested listener interface. onAttach stores the activity as the listener
 * before onCreateView wires the click handlers, so the listener is set by the time any button is
 * pressed. A host that lacks the interface fails at attach time.
 */
package com.fenrenix.maa.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenrenix.maa.R;

public class OverlayRateFragment extends Fragment {
	private Button buttonRate;
	private Button buttonDismiss;
	private Button buttonDismissForever;
	
	/**
	 * One callback per button: rate, later and never.
	 */
	public interface OnOverlayRateButtonPressedListener {
		public void onOverlayRateButtonRatePressed();
		public void onOverlayRateButtonDismissPressed();
		public void onOverlayRateButtonDismissForeverPressed();
	}

	private OnOverlayRateButtonPressedListener onOverlayRateButtonPressedListener;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)    {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_overlay_rate_app, null);
        
        buttonRate = (Button) rootView.findViewById(R.id.rateDialogButtonRate);
        buttonRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOverlayRateButtonPressedListener.onOverlayRateButtonRatePressed();
			}
        
        });
        
        // The "later" button maps to the plain dismiss callback, while the "never" button below
        // maps to dismiss-forever.
        buttonDismiss = (Button) rootView.findViewById(R.id.rateDialogButtonLater);
        buttonDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOverlayRateButtonPressedListener.onOverlayRateButtonDismissPressed();
			}
        
        });
        
        buttonDismissForever = (Button) rootView.findViewById(R.id.rateDialogButtonNever);
        buttonDismissForever.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOverlayRateButtonPressedListener.onOverlayRateButtonDismissForeverPressed();
			}
        
        });

        return rootView;
    }
    
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // The cast failure is rethrown with a message that names the activity, so the host that is
	    // missing the interface is easy to identify.
	    try {
	    	onOverlayRateButtonPressedListener = (OnOverlayRateButtonPressedListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString() + " must implement OnOverlayRateButtonPressedListener");
	    }
	}
}
