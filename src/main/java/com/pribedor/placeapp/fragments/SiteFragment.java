/*
 * Shows the URL given by setUrl in a WebView with JavaScript on, or a padded translated no-data
 * text when the URL is null or empty. The URL is read only in onCreateView, so setUrl must come
 * before the view is created, and a later call changes nothing on screen.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;

/**
 * A web site of the menu in a WebView; with no URL, the no-data text.
 */
public class SiteFragment extends BaseFragment {

	private String mUrl;

	public void setUrl(String url) {
		mUrl = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mUrl == null || mUrl.length() == 0) {
			TextView noData = new TextView(getActivity());
			noData.setPadding(32, 32, 32, 32);
			noData.setText(new TranslationsTableAdapter(getActivity()).getTranslation("no_data", "No data available").getValue());
			return noData;
		}
		WebView web = new WebView(getActivity());
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links load inside this view rather than in another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(mUrl);
		return web;
	}

	@Override
	protected void initComponents() {
	}

	@Override
	protected void addListener() {
	}
}
