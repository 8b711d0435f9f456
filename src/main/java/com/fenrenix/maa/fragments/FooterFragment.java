/*
 * Base for the footer fragments: initButtons finds four social buttons in a subclass's inflated
 * view and makes each open a link from string resources. Facebook and Twitter first try one link,
 * then fall back to a website link when Utilities.openLink throws ActivityNotFoundException.
 * LinkedIn and Pinterest open their website link directly.
 */
package com.fenrenix.maa.fragments;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Button;

import com.fenrenix.maa.R;
import com.fenrenix.maa.Utilities;

public class FooterFragment extends Fragment {

	private Button buttonFooterLinkedin;
	private Button buttonFooterFacebook;
	private Button buttonFooterTwitter;
	private Button buttonFooterPinterest;

	// Called by the footer subclasses to attach the social link listeners.
	void initButtons(View rootView) {
		// rootView must contain all four button ids, since a missing one leaves findViewById
		// returning null and the setOnClickListener call throws.
		buttonFooterLinkedin = (Button) rootView
				.findViewById(R.id.footerButtonLinkedin);
		buttonFooterLinkedin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getActivity() is read at click time, so the link opens from whichever activity
				// hosts the fragment at that moment.
				Utilities.openLink(FooterFragment.this.getActivity(),
						R.string.maacLinkWebsiteLinkedin);
			}
		});

		buttonFooterFacebook = (Button) rootView
				.findViewById(R.id.footerButtonFacebook);
		buttonFooterFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tries the first Facebook link; if no app can handle it, the website link is
				// opened instead.
				try {
					Utilities.openLink(FooterFragment.this.getActivity(),
							R.string.maacLinkFacebook);
				} catch (ActivityNotFoundException e) {
					Utilities.openLink(FooterFragment.this.getActivity(),
							R.string.maacLinkWebsiteFacebook);
				}
			}
		});

		buttonFooterTwitter = (Button) rootView
				.findViewById(R.id.footerButtonTwitter);
		buttonFooterTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Utilities.openLink(FooterFragment.this.getActivity(),
							R.string.maacLinkTwitter);
				} catch (ActivityNotFoundException e) {
					Utilities.openLink(FooterFragment.this.getActivity(),
							R.string.maacLinkWebsiteTwitter);
				}
			}
		});

		buttonFooterPinterest = (Button) rootView
				.findViewById(R.id.footerButtonPinterest);
		buttonFooterPinterest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utilities.openLink(FooterFragment.this.getActivity(),
						R.string.maacLinkWebsitePinterest);
			}
		});
	}
}
