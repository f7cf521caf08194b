package com.galdaro.nmsharekit;

import android.app.Activity;

import com.galdaro.nmsharekit.helpers.NMSKFacebookHelper;
import com.galdaro.nmsharekit.helpers.NMSKTwitterHelper;
import com.galdaro.nmsharekit.objects.NMShareMessage;

/**
 * The entry point to the API of NMShareKit SDK.
 * NMShareKit hands share messages to the Facebook and Twitter helpers.
 * 
 */
public class NMShareKit {

	/** The instance. */
	public static NMShareKit instance;

	/** The activity. */
	private Activity activity;

	/**
	 * Instantiates a new nM share kit.
	 *
	 * @param activity the activity
	 */
	private NMShareKit(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shared instance.
	 *
	 * @param activity the activity
	 * @return the nM share kit
	 */
	public static NMShareKit sharedInstance(Activity activity) {
		// Each call builds a new kit bound to the given activity; the static instance field is
		// never assigned here.
		return new NMShareKit(activity);
	}

	/**
	 * Share fb.
	 *
	 * @param message the message
	 */
	public void shareFB(NMShareMessage message) {
		// The helper is fetched on every share, using the activity this kit was built with.
		NMSKFacebookHelper.sharedInstance(activity).share(message);
	}

	/**
	 * Share twitter.
	 *
	 * @param message the message
	 */
	public void shareTwitter(NMShareMessage message) {
		NMSKTwitterHelper.sharedInstance(activity).share(message);
	}
}
