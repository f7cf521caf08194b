/*
 * Holds the share kit's constants and one shared, lazily created set of Twitter settings. The app
 * must set the consumer key, secret and callback before NMSKTwitterHelper.share reads the keys and
 * before its sign-in dialog matches URLs against the callback.
 */
package com.galdaro.nmsharekit.configers;

/** The share kit's settings: the Twitter app's keys and callback, and the Facebook app it hands posts to. */
public class NMSKDevDefine {

	public static final String PREFERENCE_NAME = "nmsharekit";
	public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
	/**
	 * NMSKFacebookHelper passes this to startActivityForResult and NMSKFacebookSession matches it,
	 * so the two must agree for the confirmation to show.
	 */
	public static final int FACEBOOK_REQUEST_CODE = 0xFB;

	private static NMSKDevDefine instance;

	private String twitterCallBack, twitterConsumerKey, twitterSecretKey;

	public static NMSKDevDefine sharedInstance() {
		if (instance == null) {
			instance = new NMSKDevDefine();
		}
		return instance;
	}

	public String getTwitterCallBack() {
		return twitterCallBack;
	}

	public void setTwitterCallBack(String twitterCallBack) {
		this.twitterCallBack = twitterCallBack;
	}

	public String getTwitterConsumerKey() {
		return twitterConsumerKey;
	}

	public void setTwitterConsumerKey(String twitterConsumerKey) {
		this.twitterConsumerKey = twitterConsumerKey;
	}

	public String getTwitterSecretKey() {
		return twitterSecretKey;
	}

	public void setTwitterSecretKey(String twitterSecretKey) {
		this.twitterSecretKey = twitterSecretKey;
	}
}
