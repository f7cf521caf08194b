/*
 * Robolectric tests that open the details pager for three feed items and drive its share dialog.
 * share(position, way) moves the pager to an item, taps the right navigation button and picks a
 * row in the latest alert dialog. Each test then checks either the activity the pick started or
 * the requests the stub server recorded. Rows 0 to 3 lead to an SMS intent, a chooser wrapping a
 * mail intent, a Facebook post and a Twitter status.
 */
package com.pribedor.placeapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.galdaro.nmsharekit.utils.NMSKTwitterSession;
import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.RSS5DetailsActivity;
import com.pribedor.placeapp.objects.RSS5Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RSS5DetailsFragmentTest {
	/**
	 * The stub server answers on localhost port 8765, so the expected link and the Twitter URLs
	 * all share that origin.
	 */
	private static final String LINK = "http://localhost:8765/rss/market.html";
	/**
	 * Long enough that a status holding the title, the date and the link does not fit;
	 * aTweetWithNoRoomForTheDateLeavesItOut relies on this.
	 */
	private static final String LONG_TITLE = "The market moves to the harbour square for the whole summer, with twice the stands and a night market every Friday";
	private StubServer server;
	private RSS5DetailsActivity details;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// The indexes passed to share() are positions in this list: 0 has a link, 1 has none, 2
		// has the long title and a link.
		ArrayList<RSS5Item> items = new ArrayList<RSS5Item>();
		items.add(item("Market day moved", LINK));
		items.add(item("Roadworks", null));
		items.add(item(LONG_TITLE, LINK));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RSS5DetailsActivity.class).putExtra("items", items)
				.putExtra("title", "Flash info");
		details = Robolectric.buildActivity(RSS5DetailsActivity.class, intent).setup().get();
		// The Twitter session is a shared instance, so a token stored by one test is cleared here
		// and each test starts signed out.
		NMSKTwitterSession.getInstance(details).resetAccessToken();
	}

	@Test
	public void smsAndMailSendIntents() {
		share(1, 0);
		Intent sms = shadowOf(details).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		String body = sms.getCharSequenceExtra("sms_body").toString();
		// The SMS body is the title, a newline, then the description text.
		assertTrue(body, body.startsWith("Roadworks\n") && body.contains("Expect delays"));
		share(0, 1);
		// The mail row starts a chooser, so the mail intent itself is read from the chooser's
		// EXTRA_INTENT.
		Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:", mail.getDataString());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().endsWith(LINK));
	}

	@Test
	public void facebookGetsAStoryAndItsResultConfirmsThePost() {
		share(0, 2);
		ShadowActivity.IntentForResult post = shadowOf(details).getNextStartedActivityForResult();
		assertEquals("com.facebook.katana", post.intent.getPackage());
		assertEquals("Market day moved", post.intent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The title goes to the subject, and the text is date, description and link on separate
		// lines. The description's <p> tags do not appear in it.
		assertEquals("06/07/2026\nExpect delays\n" + LINK, post.intent.getStringExtra(Intent.EXTRA_TEXT));
		// Returning RESULT_OK for the same intent is what makes the activity confirm the post with
		// a toast.
		shadowOf(details).receiveResult(post.intent, Activity.RESULT_OK, null);
		assertEquals("Posted on Facebook", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anItemWithoutALinkSharesAStatus() {
		share(1, 2);
		Intent post = shadowOf(details).getNextStartedActivityForResult().intent;
		assertNull(post.getStringExtra(Intent.EXTRA_SUBJECT));
		// With no link there is no subject: the text is just the title and the date, with no
		// description.
		assertEquals("Roadworks\n06/07/2026", post.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void twitterSignsInThenPosts() {
		share(0, 3);
		// The share dialog is the latest alert dialog, so a different latest dialog means the
		// sign-in dialog has opened.
		assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != ShadowAlertDialog.getLatestAlertDialog()));
		WebView web = webView(ShadowDialog.getLatestDialog());
		assertEquals("http://localhost:8765/twitter/oauth/authorize?oauth_token=req", shadowOf(web).getLastLoadedUrl());
		// Simulates the sign-in page redirecting to the callback with the request token and a
		// verifier. The WebView client catches that redirect and finishes the sign-in.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://twitterapp.com?oauth_token=req&oauth_verifier=v");
		assertTrue(TestSupport.idleUntil(() -> "Posted on Twitter".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("placeapp", NMSKTwitterSession.getInstance(details).getUsername());
		assertEquals("Market day moved\n06/07/2026\n" + LINK, last().get("status"));
	}

	@Test
	public void twitterWithAStoredTokenSkipsSignIn() {
		// With an access token already stored, the sign-in dialog is skipped.
		NMSKTwitterSession.getInstance(details).storeAccessToken(new twitter4j.auth.AccessToken("1-token", "secret"), "placeapp");
		share(1, 3);
		assertTrue(TestSupport.idleUntil(() -> "Posted on Twitter".equals(ShadowToast.getTextOfLatestToast())));
		// Exactly one request shows that no OAuth request was made before the status update.
		assertEquals(1, server.requests.size());
		assertEquals("/twitter/1.1/statuses/update.json", last().get("METHOD"));
		assertEquals("Roadworks\n06/07/2026", last().get("status"));
	}

	@Test
	public void aTweetWithNoRoomForTheDateLeavesItOut() {
		NMSKTwitterSession.getInstance(details).storeAccessToken(new twitter4j.auth.AccessToken("1-token", "secret"), "placeapp");
		share(2, 3);
		assertTrue(TestSupport.idleUntil(() -> "Posted on Twitter".equals(ShadowToast.getTextOfLatestToast())));
		// The date is dropped, but the title and the link are both kept.
		assertEquals(LONG_TITLE + "\n" + LINK, last().get("status"));
	}

	/** Shows the page of the item, taps the share button and picks a share way in the dialog. */
	private void share(int position, int way) {
		((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(position);
		// The right navigation button opens the share dialog that clickOnItem picks from.
		details.findViewById(R.id.nav_btn_right).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
	}

	/**
	 * The most recent request the stub server saw. The map holds the request path under "METHOD"
	 * and the posted parameters under their own names.
	 */
	private Map<String, String> last() {
		return server.requests.get(server.requests.size() - 1);
	}

	private static WebView webView(Dialog dialog) {
		// The dialog's content view holds the WebView as its first child.
		return (WebView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static RSS5Item item(String title, String link) throws Exception {
		RSS5Item item = new RSS5Item();
		item.setTitle(title);
		item.setLink(link);
		item.setDescription("<p>Expect delays</p>");
		// Parsed in the default time zone, so the app formats it back as the same 06/07/2026.
		item.setPublishDate(new SimpleDateFormat("dd/MM/yyyy").parse("06/07/2026").getTime());
		return item;
	}
}
