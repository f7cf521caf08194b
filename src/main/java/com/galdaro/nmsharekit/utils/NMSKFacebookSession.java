/*
 * A single, lazily made instance checks results that activities forward from onActivityResult. It
 * shows a translated toast only when the Facebook app returns RESULT_OK for FACEBOOK_REQUEST_CODE,
 * so a cancelled share shows nothing.
 */
package com.galdaro.nmsharekit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galdaro.nmsharekit.configers.NMSKDevDefine;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;

/** Completes a Facebook share when the Facebook app hands back its result. */
public class NMSKFacebookSession {

	private static NMSKFacebookSession instance;

	/**
	 * The context is not used, and every caller shares the one instance.
	 */
	public static NMSKFacebookSession getInstance(Context context) {
		if (instance == null) {
			instance = new NMSKFacebookSession();
		}
		return instance;
	}

	/** Results of other requests are ignored; a post the Facebook app accepted is confirmed. */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode == NMSKDevDefine.FACEBOOK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			Toast.makeText(activity, new TranslationsTableAdapter(activity).getTranslation("fb_posted", "Posted on Facebook").getValue(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
