/*
 * Sign-in form shown while nobody is signed in. The button sends the app code, the email and the
 * password to LoyaltyWSControl.login. The three callbacks switch the host's navigation progress
 * bar on and off and report failures on the password field. When parseLogin accepts the reply, the
 * host DashboardFragmentActivity is asked to show the profile page.
 */
package com.pribedor.placeapp.fragments.profiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.LoyaltyWSControl;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

/**
 * The sign-in page shown while nobody is signed in: email and password, checked by the web service.
 */
public class NotConnectFragment extends BaseFragment implements WebServiceCommunicatorListener {

	private EditText mEdtEmail, mEdtPassword;
	private TranslationsTableAdapter mTATranslations;
	private LoyaltyWSControl mWSLoyalty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_not_connect, container, false);
	}

	@Override
	protected void initComponents() {
		mTATranslations = new TranslationsTableAdapter(getActivity());
		mEdtEmail = (EditText) getView().findViewById(R.id.edt_email);
		mEdtPassword = (EditText) getView().findViewById(R.id.edt_password);
		// The hints and the button label come from the translations table, with English fallbacks.
		mEdtEmail.setHint(mTATranslations.getTranslation("email", "Email").getValue());
		mEdtPassword.setHint(mTATranslations.getTranslation("password", "Password").getValue());
		((Button) getView().findViewById(R.id.btn_login)).setText(mTATranslations.getTranslation("login", "Sign in").getValue());
		mWSLoyalty = new LoyaltyWSControl(getActivity(), this);
	}

	@Override
	protected void addListener() {
		getView().findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the email is trimmed; the password is sent exactly as typed, so leading or
				// trailing spaces count.
				mWSLoyalty.login(new SessionManager(getActivity()).getAppCode(), mEdtEmail.getText().toString().trim(),
						mEdtPassword.getText().toString());
			}
		});
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		((DashboardFragmentActivity) getActivity()).showNavProgressBar(true);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		((DashboardFragmentActivity) getActivity()).showNavProgressBar(false);
		// Connection errors and rejected credentials both appear as the error on the password
		// field.
		mEdtPassword.setError(error);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		((DashboardFragmentActivity) getActivity()).showNavProgressBar(false);
		// Success is decided by parsing the response body, so a reply that parses as false gets
		// the wrong-credentials message instead.
		if (mWSLoyalty.parseLogin(response)) {
			((DashboardFragmentActivity) getActivity()).showProfile();
		} else {
			mEdtPassword.setError(mTATranslations.getTranslation("login_error", "Wrong email or password").getValue());
		}
	}

	@Override
	public void onDestroyView() {
		// The request is cancelled before the view goes, because the callbacks use the edit fields
		// and the host activity.
		mWSLoyalty.cancel();
		super.onDestroyView();
	}
}
