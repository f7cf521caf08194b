/*
 * Persists a Twitter OAuth access token, its secret and the user name in private shared
 * preferences, through one lazily created instance. Storing writes all three keys at once, and
 * reading rebuilds an AccessToken only when both the token and the secret are present.
 */
package com.galdaro.nmsharekit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdaro.nmsharekit.configers.NMSKDevDefine;

import twitter4j.auth.AccessToken;

public class NMSKTwitterSession {

    private static NMSKTwitterSession instance = null;

    private NMSKTwitterSession(Context context) {
        sharedPref = context.getSharedPreferences(NMSKDevDefine.PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    // SharedPreferences using
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    /**
     * The context from the first call opens the preferences, and contexts passed in later calls
     * are ignored once the instance exists.
     */
    public static NMSKTwitterSession getInstance(Context context) {
        if (instance == null) {
            instance = new NMSKTwitterSession(context);
        }
        return instance;
    }

    public void storeAccessToken(AccessToken accessToken, String userName) {
        editor = sharedPref.edit();

        editor.putString("tw_oauth_token", accessToken.getToken());
        editor.putString("tw_oauth_token_secret",
                accessToken.getTokenSecret());
        editor.putString("tw_username", userName);

        editor.commit();
    }

    public void resetAccessToken() {
        editor = sharedPref.edit();

        // Writing null for a key removes it from the preferences, so later reads fall back to
        // their null defaults.
        editor.putString("tw_oauth_token", null);
        editor.putString("tw_oauth_token_secret", null);
        editor.putString("tw_username", null);

        editor.commit();
    }

    public AccessToken getAccessToken() {
        String token = sharedPref.getString("tw_oauth_token", null);

        String secret = sharedPref.getString("tw_oauth_token_secret", null);

        // A missing token or secret counts as no stored login, so callers get null rather than a
        // partial token.
        if (token != null && secret != null) {
            return new AccessToken(token, secret);
        } else
            return null;
    }

    public String getUsername() {
        return sharedPref.getString("tw_username", null);
    }
}
