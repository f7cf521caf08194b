/*
 * Builds a bare padded TextView as its whole view and launches ZBarScannerActivity for a result as
 * soon as the components are set up, and again on each tap. The result handler writes the scanned
 * text into that view. For an http or https URL it also opens that URL in BrowserActivity under
 * the current nav title. A cancelled or failed scan shows a translated retry hint instead.
 */
package com.pribedor.placeapp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;

/**
 * The QR reader: starts the scanner; a scanned URL opens in BrowserActivity, other text is shown.
 * A tap scans again.
 */
public class QRCodeFragment extends BaseFragment implements View.OnClickListener {

	private static final int REQUEST_SCAN = 1;
	private TextView mTvResult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mTvResult = new TextView(getActivity());
		mTvResult.setPadding(32, 32, 32, 32);
		return mTvResult;
	}

	@Override
	protected void initComponents() {
		// Starts the first scan right away instead of waiting for a tap.
		onClick(mTvResult);
	}

	@Override
	protected void addListener() {
		mTvResult.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(new Intent(getActivity(), ZBarScannerActivity.class), REQUEST_SCAN);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as backing out of the scanner, returns before data
		// is read, since data may then be null.
		if (resultCode != Activity.RESULT_OK) {
			mTvResult.setText(new TranslationsTableAdapter(getActivity()).getTranslation("scan_none",
					"Nothing was scanned. Tap to scan again.").getValue());
			return;
		}
		String text = data.getStringExtra(ZBarScannerActivity.SCAN_RESULT);
		mTvResult.setText(text);
		if (URLUtil.isNetworkUrl(text)) {
			Intent intent = new Intent(getActivity(), BrowserActivity.class);
			intent.putExtra("_title", ((BaseActivity) getActivity()).getNavTitle());
			intent.putExtra("_url", text);
			startActivity(intent);
		}
	}
}
