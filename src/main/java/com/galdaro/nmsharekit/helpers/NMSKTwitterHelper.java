/*
 * share sets up a twitter4j client with the consumer keys and any stored access token, then runs
 * TwitterTask with no verifier. With a stored token the task posts at once. Without one it returns
 * a request token, and that token's authorization page opens in a dialog. When the callback
 * arrives, onComplete reruns the task with the verifier, which stores the access token and then
 * posts. The requestToken and twitter fields carry state between those runs, so both runs must
 * happen on the same helper.
 */
package com.galdaro.nmsharekit.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.galdaro.nmsharekit.configers.NMSKDevDefine;
import com.galdaro.nmsharekit.delegates.NMSKTwitterLoginDialogDelegate;
import com.galdaro.nmsharekit.objects.NMShareMessage;
import com.galdaro.nmsharekit.utils.NMSKTwitterSession;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Posts a message's text with twitter4j. Without a stored token it first signs in by OAuth: the
 * authorization page opens in a WebView dialog, which catches the callback and its verifier.
 */
public class NMSKTwitterHelper implements NMSKTwitterLoginDialogDelegate {

	private Activity activity;
	private Twitter twitter;
	private RequestToken requestToken;
	private NMShareMessage message;

	private NMSKTwitterHelper(Activity activity) {
		this.activity = activity;
	}

	public static NMSKTwitterHelper sharedInstance(Activity activity) {
		return new NMSKTwitterHelper(activity);
	}

	public void share(NMShareMessage message) {
		this.message = message;
		NMSKDevDefine define = NMSKDevDefine.sharedInstance();
		// A new client is made for every share, so keys changed in NMSKDevDefine apply from the
		// next share on.
		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(define.getTwitterConsumerKey(), define.getTwitterSecretKey());
		AccessToken token = NMSKTwitterSession.getInstance(activity).getAccessToken();
		if (token != null) {
			twitter.setOAuthAccessToken(token);
		}
		new TwitterTask().execute();
	}

	/** Called with the verifier of a completed sign-in: gets and stores the token, then posts. */
	@Override
	public void onComplete(String verifier) {
		new TwitterTask().execute(verifier);
	}

	@Override
	public void onError(String error) {
		Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
	}

	private void showLogin(String url) {
		final Dialog dialog = new Dialog(activity);
		WebView webView = new WebView(activity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages other than the callback load in the WebView as usual. The callback itself
				// is caught here and never loaded.
				if (!url.startsWith(NMSKDevDefine.sharedInstance().getTwitterCallBack())) {
					return false;
				}
				dialog.dismiss();
				// A declined sign-in comes back without a verifier.
				String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
				if (verifier != null) {
					onComplete(verifier);
				}
				return true;
			}
		});
		webView.loadUrl(url);
		dialog.setContentView(webView);
		dialog.show();
	}

	/** Without a token and a verifier it gets a request token; otherwise it posts, after getting the token for a verifier. */
	private class TwitterTask extends AsyncTask<String, Void, Object> {

		@Override
		protected Object doInBackground(String... verifier) {
			try {
				NMSKTwitterSession session = NMSKTwitterSession.getInstance(activity);
				// Runs off the UI thread and reads and writes the session here. Every outcome, an
				// exception included, is returned for onPostExecute to sort out.
				if (verifier.length > 0) {
					AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier[0]);
					session.storeAccessToken(token, token.getScreenName());
				} else if (session.getAccessToken() == null) {
					return twitter.getOAuthRequestToken(NMSKDevDefine.sharedInstance().getTwitterCallBack());
				}
				// Reached both after a fresh sign-in and with a stored token, and it always posts
				// the message field, whatever the message type.
				return twitter.updateStatus(message.getMessage());
			} catch (TwitterException e) {
				return e;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread. A RequestToken starts the sign-in, an exception shows its
			// message, and anything else is the posted status.
			if (result instanceof RequestToken) {
				requestToken = (RequestToken) result;
				showLogin(requestToken.getAuthorizationURL());
			} else if (result instanceof TwitterException) {
				onError(((TwitterException) result).getMessage());
			} else {
				Toast.makeText(activity, new TranslationsTableAdapter(activity).getTranslation("tw_posted", "Posted on Twitter").getValue(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
