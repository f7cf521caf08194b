/*
 * Shows the page from the _url extra in a WebView with JavaScript turned on. Links open in the
 * same WebView, and Back steps through its history before leaving the screen.
 */
package com.pribedor.placeapp.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.base.BaseActivity;

/**
 * A web page inside the app: the extras "_title" (the nav bar's title) and "_url" (the page).
 */
public class BrowserActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mWebView is assigned only in initComponents, so this line needs that method to have run
		// inside super.onCreate.
		mWebView.loadUrl(getIntent().getStringExtra("_url"));
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_browser;
	}

	@Override
	protected void initComponents() {
		setNavTitle(getIntent().getStringExtra("_title"));
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Without this client, the WebView would hand link taps to another app instead of loading
		// them here.
		mWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void addListener() {
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
