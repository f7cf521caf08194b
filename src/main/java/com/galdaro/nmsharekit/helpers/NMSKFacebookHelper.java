/*
 * Builds a plain-text ACTION_SEND intent aimed only at the Facebook app and starts it for a result
 * under FACEBOOK_REQUEST_CODE. The hosting activity must pass its onActivityResult on to
 * NMSKFacebookSession for the post to be confirmed.
 */
package com.galdaro.nmsharekit.helpers;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;

import com.galdaro.nmsharekit.configers.NMSKDevDefine;
import com.galdaro.nmsharekit.objects.NMShareMessage;

/** Hands a post to the Facebook app by an intent for result; NMSKFacebookSession completes it. */
public class NMSKFacebookHelper {

	private Activity activity;

	private NMSKFacebookHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Each call builds a new helper bound to the given activity, and nothing is shared between
	 * calls.
	 */
	public static NMSKFacebookHelper sharedInstance(Activity activity) {
		return new NMSKFacebookHelper(activity);
	}

	/** A status posts its message; a story its name as subject, then caption, description and link. */
	public void share(NMShareMessage message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(NMSKDevDefine.FACEBOOK_PACKAGE);
		intent.setType("text/plain");
		if (message.getType() == NMShareMessage.NMShareType.NMShareTypeStory) {
			// A story needs a caption, because it seeds the builder. For example, caption Cap,
			// description "<b>Hi</b> " and link L give "Cap\nHi\nL": the HTML is reduced to its
			// text and then trimmed.
			StringBuilder text = new StringBuilder(message.getCaption());
			if (message.getDescription() != null) {
				text.append("\n").append(Html.fromHtml(message.getDescription()).toString().trim());
			}
			intent.putExtra(Intent.EXTRA_SUBJECT, message.getName());
			intent.putExtra(Intent.EXTRA_TEXT, text.append("\n").append(message.getLink()).toString());
		} else {
			// Any type other than a story, a null type included, posts the message alone.
			intent.putExtra(Intent.EXTRA_TEXT, message.getMessage());
		}
		activity.startActivityForResult(intent, NMSKDevDefine.FACEBOOK_REQUEST_CODE);
	}
}
