/*
 * Presents the donation screen and turns each button into an outside action. These are SMS
 * donations with prefilled text, a payment app link, a phone dial, a web link, and a home button
 * forwarded to the host activity. onAttach binds the host as listener before the view exists. The
 * SMS and payment buttons call RateUtils.setAskNow with true, and most actions log a FlurryAgent
 * event. If the payment app is missing, a dialog offers its store listing, and onDestroyView
 * removes the donate footer fragment when one is found.
 */
package com.fenrenix.maa.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenrenix.maa.R;
import com.fenrenix.maa.RateUtils;
import com.fenrenix.maa.Utilities;
import com.flurry.android.FlurryAgent;

public class DonateFragment extends Fragment {

	/**
	 * Package name checked before launching the payment app. The two store links open its listing,
	 * with the market scheme tried first and the web page as fallback.
	 */
	private static final String PINGIT_APP_PACKAGE_NAME = "com.barclays.apps.pingit";
	private static final String PINGIT_APP_LINK_WEB = "http://play.google.com/store/apps/details?id=com.barclays.apps.pingit";
	private static final String PINGIT_APP_LINK_MARKET = "market://details?id=com.barclays.apps.pingit";
	private static final String PINGIT_DONATION_REFERENCE = "AirAppDonation";
	/**
	 * Deep link handled by the payment app, ending with the donation reference and a trailing
	 * slash.
	 */
	private static final String PINGIT_MAKE_DONATION_LINK = "pingit://02/7mAhqWLqJy/1.00/"
			+ PINGIT_DONATION_REFERENCE + "/";
	/**
	 * URI scheme prefixes for texting and dialling, plus the extra key that messaging apps read as
	 * the message body.
	 */
	private static final String INTENT_KEY_SMS_NUMBER = "sms:";
	private static final String INTENT_KEY_SMS_BODY = "sms_body";
	private static final String INTENT_KEY_CALL_NUMBER = "tel:";

	private Button buttonGoHome;
	private Button buttonDonate;
	private Button buttonDonate1;
	private Button buttonDonate2;
	private Button buttonDonate3;
	private Button buttonCall;
	private Button buttonDonatePingit;
	private Button buttonLink;

	/**
	 * Held in a field so the Cancel handler can dismiss it; it is assigned before show, so it is
	 * set by the time a button is clicked.
	 */
	private AlertDialog alertDialogPingitMissing;

	// Interface class to activate upwards event.
	public interface OnDonateFragmentButtonClickedListener {
		public void onDonateButtonGoHomeClicked();
	}

	/**
	 * Assigned in onAttach and used only by the home button.
	 */
	OnDonateFragmentButtonClickedListener onDonateFragmentButtonClickedListener;

	// Required empty public constructor
	public DonateFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_donate, container, false);

		buttonGoHome = (Button) rootView.findViewById(R.id.donateButtonGoHome);
		buttonGoHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDonateFragmentButtonClickedListener
						.onDonateButtonGoHomeClicked();
			}
		});

		// Built once per view and shared by all four SMS buttons, e.g. sms: followed by the
		// maacSmsNumber string.
		final Uri uriDonateSms = Uri.parse(INTENT_KEY_SMS_NUMBER
				+ getString(R.string.maacSmsNumber));

		buttonDonate = (Button) rootView
				.findViewById(R.id.donateButtonSendSms);
		buttonDonate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each SMS button sets this flag, then opens the messaging app with the recipient
				// and a prefilled body. The buttons differ only in body text and logged event, and
				// this template button logs none.
				RateUtils.setAskNow(getActivity(), true);
				Intent intentSendSms = new Intent(Intent.ACTION_VIEW,
						uriDonateSms);
				intentSendSms.putExtra(INTENT_KEY_SMS_BODY,
						getString(R.string.donateTextTemplate));
				startActivity(intentSendSms);
			}
		});

		buttonDonate1 = (Button) rootView
				.findViewById(R.id.donateButtonSendSms1);
		buttonDonate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RateUtils.setAskNow(getActivity(), true);
				Intent intentSendSms = new Intent(Intent.ACTION_VIEW,
						uriDonateSms);
				intentSendSms.putExtra(INTENT_KEY_SMS_BODY,
						getString(R.string.donateTextAmount1));
				startActivity(intentSendSms);
				// Logged after startActivity returns, with a different event name for each amount
				// button.
				FlurryAgent.logEvent("donate_2");
			}
		});

		buttonDonate2 = (Button) rootView
				.findViewById(R.id.donateButtonSendSms2);
		buttonDonate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RateUtils.setAskNow(getActivity(), true);
				Intent intentSendSms = new Intent(Intent.ACTION_VIEW,
						uriDonateSms);
				intentSendSms.putExtra(INTENT_KEY_SMS_BODY,
						getString(R.string.donateTextAmount2));
				startActivity(intentSendSms);
				FlurryAgent.logEvent("donate_5");
			}
		});

		buttonDonate3 = (Button) rootView
				.findViewById(R.id.donateButtonSendSms3);
		buttonDonate3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RateUtils.setAskNow(getActivity(), true);
				Intent intentSendSms = new Intent(Intent.ACTION_VIEW,
						uriDonateSms);
				intentSendSms.putExtra(INTENT_KEY_SMS_BODY,
						getString(R.string.donateTextAmount3));
				startActivity(intentSendSms);
				FlurryAgent.logEvent("donate_10");
			}
		});

		buttonDonatePingit = (Button) rootView
				.findViewById(R.id.donateButtonPingit);
		buttonDonatePingit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// getPackageInfo throws NameNotFoundException when the package is not
					// installed, which routes to the install dialog.
					PackageInfo appInfo = getActivity().getPackageManager()
							.getPackageInfo(PINGIT_APP_PACKAGE_NAME,
									PackageManager.GET_ACTIVITIES);
					if (appInfo != null) {
						Utilities.openLink(getActivity(),
								PINGIT_MAKE_DONATION_LINK);
					}
				} catch (PackageManager.NameNotFoundException e) {
					showPingitMissingDialog();
				}
				// Runs whether or not the payment app was found, so the tap is flagged and logged
				// even when only the dialog appears.
				RateUtils.setAskNow(getActivity(), true);
				FlurryAgent.logEvent("donate_pingit");
			}
		});

		buttonCall = (Button) rootView.findViewById(R.id.donateButtonCall);
		buttonCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uriDial = Uri.parse(INTENT_KEY_CALL_NUMBER
						+ getString(R.string.maacPhoneNumber));
				// ACTION_DIAL only fills in the dialer, and the user still has to place the call.
				Intent intentCall = new Intent(Intent.ACTION_DIAL, uriDial);
				startActivity(intentCall);
				FlurryAgent.logEvent("donate_call");
			}
		});

		buttonLink = (Button) rootView.findViewById(R.id.donateButtonLink);
		buttonLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentLink = new Intent(Intent.ACTION_VIEW,
						Uri.parse(getString(R.string.maacLink)));
				startActivity(intentLink);
			}
		});

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			onDonateFragmentButtonClickedListener = (OnDonateFragmentButtonClickedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ " must implement OnDonateFragmentButtonClickedListener");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// We need to clean up the child fragment only if the current device
		// configuration needs the footer.
		FooterFragmentDonate footerFragment = (FooterFragmentDonate) getFragmentManager()
				.findFragmentById(R.id.donateFragmentFooter);
		if (footerFragment != null) {
			getFragmentManager().beginTransaction().remove(footerFragment)
					.commit();
		}
	}

	/**
	 * Builds a fresh dialog on each call. The positive button tries the market link and, if that
	 * throws ActivityNotFoundException, opens the web listing instead.
	 */
	private void showPingitMissingDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setTitle("Pingit couldn't be found");
		alertDialogBuilder.setMessage("Would you like to install Barclays Pingit now?");
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialogPingitMissing.dismiss();
					}
				});
		alertDialogBuilder.setPositiveButton("Go to Google Play",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							Utilities.openLink(getActivity(),
									PINGIT_APP_LINK_MARKET);
						} catch (ActivityNotFoundException e) {
							Utilities.openLink(getActivity(),
									PINGIT_APP_LINK_WEB);
						}
					}
				});
		alertDialogPingitMissing = alertDialogBuilder.create();
		alertDialogPingitMissing.show();
	}
}
