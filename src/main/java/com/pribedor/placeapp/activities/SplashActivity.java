/*
 * On launch, a session that is already loaded and has no EXTRA_RELOAD goes straight to the
 * dashboard. Otherwise load asks the web service for configs. Their response is stored and
 * triggers the translations request, whose response replaces the stored translations, marks the
 * session loaded and opens the dashboard. If either request fails, the progress is hidden and the
 * error shows with a retry hint; a tap on it restarts from the configs.
 */
package com.pribedor.placeapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.controls.ws.BaseWSControl;
import com.pribedor.placeapp.controls.ws.ConfigsWSControl;
import com.pribedor.placeapp.controls.ws.TranslationsWSControl;
import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.IPair;
import com.pribedor.placeapp.objects.Translation;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.UUID;

/**
 * The launcher. On a first run, or with the extra EXTRA_RELOAD, it loads the configs and then the
 * translations from the web service and stores them; then it opens the dashboard. A failed
 * request shows its error here, and a tap on it retries.
 */
public class SplashActivity extends Activity implements WebServiceCommunicatorListener, View.OnClickListener {
	public static final String EXTRA_RELOAD = "reload";
	private SessionManager mSessionManager;
	private ConfigsTableAdapter mTAConfigs;
	private TranslationsTableAdapter mTATranslations;
	private ConfigsWSControl mWSConfigs;
	private TranslationsWSControl mWSTranslations;
	private View mProgress;
	private TextView mTvError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android requires window features to be
		// requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSessionManager = new SessionManager(this);
		// Returning here leaves every other field null, which onDestroy allows for.
		if (mSessionManager.isLoaded() && !getIntent().getBooleanExtra(EXTRA_RELOAD, false)) {
			openDashboard();
			return;
		}
		setContentView(R.layout.fragment_list);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_splash);
		mProgress = findViewById(R.id.ln_progressbar);
		mTvError = (TextView) findViewById(R.id.tv_nodata);
		mTvError.setOnClickListener(this);
		mTAConfigs = new ConfigsTableAdapter(this);
		mTATranslations = new TranslationsTableAdapter(this);
		mWSConfigs = new ConfigsWSControl(this, this);
		mWSTranslations = new TranslationsWSControl(this, this);
		load();
	}

	private void load() {
		mTvError.setVisibility(View.GONE);
		// Configs are always the first step, and translations follow only after the configs
		// succeed.
		mWSConfigs.getConfigs(mSessionManager.getAppCode(), mSessionManager.getLanguage("fr"), "fr");
	}

	private void openDashboard() {
		startActivity(new Intent(this, DashboardFragmentActivity.class));
		finish();
	}

	@Override
	public void onClick(View v) {
		load();
	}

	@Override
	public void onConnectionOpen(BaseWSControl wsControl, WebServiceFlag flag) {
		mProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionError(BaseWSControl wsControl, WebServiceFlag flag, String error) {
		mProgress.setVisibility(View.GONE);
		mTvError.setText(error + "\n" + mTATranslations.getTranslation("tap_retry", "Tap to retry").getValue());
		mTvError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onConnectionDone(BaseWSControl wsControl, WebServiceFlag flag, String response) {
		// Any other flag is taken to be the translations response.
		if (flag == WebServiceFlag.GET_CONFIG_LANGUAGE) {
			for (IPair pair : mWSConfigs.parseConfigs(response)) {
				mTAConfigs.addConfig((String) pair.getFirstItem(), (String) pair.getSecondItem());
			}
			mWSTranslations.getTranslation(mSessionManager.getLanguage("fr"), "fr");
			return;
		}
		// Cleared first so that translations from a previous language don't linger after a reload.
		mTATranslations.clearTranslations();
		for (Translation t : mWSTranslations.parseTranslations(response)) {
			mTATranslations.addTranslation(t.getID(), t.getName(), t.getValue());
		}
		// The device id is made once and kept across reloads.
		if (mSessionManager.getDeviceID() == null) {
			mSessionManager.setDeviceID(UUID.randomUUID().toString());
		}
		// Marked only after both steps have succeeded, so an interrupted first run loads again at
		// the next launch.
		mSessionManager.setLoaded(true);
		openDashboard();
	}

	@Override
	protected void onDestroy() {
		// This is null when onCreate went straight to the dashboard. The two controls are created
		// together, so checking one covers both.
		if (mWSConfigs != null) {
			mWSConfigs.cancel();
			mWSTranslations.cancel();
		}
		super.onDestroy();
	}
}
