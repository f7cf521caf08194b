/*
 * Opens BrowserActivity from an intent and checks the title bar, the URL handed to its WebView,
 * and that its left navigation button closes it.
 */
package com.pribedor.placeapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lanlenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web page inside the app, from its intent's "_title" and "_url". */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

	@Test
	public void showsTheTitleLoadsTheUrlAndItsBackButtonCloses() {
		String url = "http://localhost:8765/site/blog.html";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("_title", "Blog")
				.putExtra("_url", url);
		BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
		assertEquals("Blog", browser.getNavTitle());
		// Robolectric's WebView shadow only records loadUrl, so this checks the URL passed through
		// without any page being fetched.
		assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
		// The left navigation button works as back here: clicking it finishes the activity.
		browser.findViewById(R.id.nav_btn_left).performClick();
		assertTrue(browser.isFinishing());
	}
}
