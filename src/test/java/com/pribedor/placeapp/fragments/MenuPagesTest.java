/*
 * Walks the dashboard's menu pages against StubServer's content: gallery, videos, coupons,
 * contact, my contacts, site, search, notify, ads, survey and the QR reader. setUp starts the
 * dashboard with UpdateService hosted and waits until the versions of the kinds these pages read
 * are 1, so the local tables are filled before a page opens. Pages are reached through
 * TestSupport.choose with a menu id and read through the fragment in frame_main. The private
 * helpers poll with idleUntil because pages and lists appear only after the looper runs, and
 * started intents are taken one at a time with getNextStartedActivity.
 */
package com.pribedor.placeapp.fragments;

import static com.pribedor.placeapp.TestSupport.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.PlaceDetailActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The pages of the dashboard's menu rows and search field, against the stub server's content. */
@RunWith(RobolectricTestRunner.class)
public class MenuPagesTest {
	private StubServer server;
	private DashboardFragmentActivity dashboard;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// Must come before startDashboard: callbacks registered later would miss the activity
		// whose creation asked for the service, and its updates would not run.
		TestSupport.hostUpdateService();
		dashboard = TestSupport.startDashboard();
		SessionManager s = new SessionManager(dashboard);
		// Only these eight versions are awaited; the store, news and alert versions are left out
		// of the condition.
		assertTrue(TestSupport.idleUntil(() -> s.getAppVersion() == 1 && s.getGalleryVersion() == 1 && s.getVideoVersion() == 1
				&& s.getCouponVersion() == 1 && s.getMyContactVersion() == 1 && s.getEventVersion() == 1
				&& s.getPlaceVersion() == 1 && s.getAnnonceVersion() == 1));
	}

	@Test
	public void galleryByCategoryShowsTheTappedCategorysPictures() {
		// With PlaceIsGalleryTheme as the server sets it, the gallery first lists categories, and
		// a tap on one shows that category's pictures.
		choose(dashboard, 5);
		assertEquals(List.of("La ville", "Les fêtes"), titles());
		tap(0);
		assertEquals(List.of("La place", "Le pont"), pictures());
	}

	@Test
	public void flatGalleryShowsTheStoredPictures() {
		// Writing PlaceIsGalleryTheme as false before choosing the row makes the same entry show
		// pictures directly, with no category list.
		new ConfigsTableAdapter(dashboard).addConfig("PlaceIsGalleryTheme", "false");
		choose(dashboard, 5);
		assertEquals(List.of("Le port", "La colline"), pictures());
	}

	@Test
	public void videosPlayTheirUrl() {
		choose(dashboard, 11);
		assertEquals(List.of("Visite de la ville", "Le festival"), titles());
		tap(1);
		// A video row starts a plain ACTION_VIEW on the video's URL.
		Intent play = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://localhost:8765/video/festival.mp4", play.getDataString());
	}

	@Test
	public void couponsShowTheirTextAndDates() {
		choose(dashboard, 9);
		assertEquals(List.of("-10 % sur tout", "Café offert"), titles());
		// Row 1's subtitle joins its start and end dates, day/month/year, with " - ".
		assertEquals("01/06/2026 - 30/09/2026", text(1, R.id.tv_sub));
		assertEquals("Pour tout repas.", text(1, R.id.tv_decription));
	}

	@Test
	public void contactDialsAndOpensTheSite() {
		choose(dashboard, 8);
		assertEquals(List.of("Address", "Phone", "Email", "Web site"), titles());
		tap(1);
		// Rows 1 and 2 start intents whose data are a tel: and a mailto: URI.
		assertEquals("tel:0478000000", shadowOf(dashboard).getNextStartedActivity().getDataString());
		tap(2);
		assertEquals("mailto:contact@example.com", shadowOf(dashboard).getNextStartedActivity().getDataString());
		tap(3);
		// Row 3 opens BrowserActivity, passing the site's URL as the "_url" extra that
		// BrowserActivityTest reads.
		Intent web = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost:8765/site/index.html", web.getStringExtra("_url"));
	}

	@Test
	public void myContactsDialOrMail() {
		choose(dashboard, 28);
		assertEquals(List.of("Accueil", "Réservations"), titles());
		tap(1);
		// Row 1 asks through an alert dialog; item 1 of the dialog's list leads to the mail
		// intent.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent mail = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:resa@example.com", mail.getDataString());
	}

	@Test
	public void siteShowsItsPageOrTheNoDataText() {
		choose(dashboard, 13);
		// The site page appears only after the looper runs, and its view is the WebView itself.
		assertTrue(TestSupport.idleUntil(() -> page() instanceof SiteFragment && page().getView() != null));
		assertEquals("http://localhost:8765/site/blog.html", shadowOf((WebView) page().getView()).getLastLoadedUrl());
		// Calling onSite with null replaces the page with a bare TextView holding the no-data
		// text.
		dashboard.onSite(null);
		assertTrue(TestSupport.idleUntil(() -> page().getView() instanceof TextView));
		assertEquals("Aucune donnée", ((TextView) page().getView()).getText().toString());
	}

	@Test
	public void searchListsTheMatchingItemsAndOpensAPlace() {
		// The search runs through the editor action, as the keyboard's search key would trigger
		// it.
		search("city");
		assertEquals(List.of("City run", "City Museum"), titles());
		tap(1);
		Intent detail = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The place's intent carries position 0, not its row 1 in the mixed results list.
		assertEquals(0, detail.getIntExtra("position", -1));
	}

	@Test
	public void searchThatFindsNothingShowsTheNoDataText() {
		search("zzz");
		assertTrue(TestSupport.idleUntil(() -> page() instanceof SearchFragment && page().getView() != null));
		assertEquals(View.VISIBLE, page().getView().findViewById(R.id.tv_nodata).getVisibility());
		// The adapter exists with zero rows rather than being absent.
		assertEquals(0, list().getAdapter().getCount());
	}

	@Test
	public void notifyRefusesAnEmptyMessageAndMailsTheThemesEmail() {
		choose(dashboard, 29);
		assertTrue(TestSupport.idleUntil(() -> page() instanceof AddNotifyFragment && page().getView() != null));
		View form = page().getView();
		((Spinner) form.findViewById(R.id.sp_theme)).setSelection(1);
		form.findViewById(R.id.btn_send).performClick();
		assertEquals("Please write a message", ShadowToast.getTextOfLatestToast());
		// With an empty message only a toast appears; the null shows that no mail intent was
		// started.
		assertNull(shadowOf(dashboard).getNextStartedActivity());
		((EditText) form.findViewById(R.id.edt_message)).setText("Poubelles pleines");
		form.findViewById(R.id.btn_send).performClick();
		Intent mail = shadowOf(dashboard).getNextStartedActivity();
		assertEquals("mailto:proprete@example.com", mail.getDataString());
		// The typed message becomes the mail's body through EXTRA_TEXT.
		assertEquals("Poubelles pleines", mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void adsGoDownToAnAdAndBackGoesUpALevel() {
		choose(dashboard, 22);
		assertEquals(List.of("Immobilier", "Véhicules"), titles());
		// Each tap goes one level down: categories, then subcategories, then ads, then one ad's
		// own page.
		tap(0);
		assertEquals(List.of("Locations", "Ventes"), titles());
		tap(0);
		assertEquals(List.of("Studio centre-ville", "T3 avec balcon"), titles());
		assertEquals("Marie Dupont", text(0, R.id.tv_decription));
		tap(0);
		// An ad's page lists the ad first, then its pictures' titles; the first row's description
		// joins name, phone and email with line breaks.
		assertEquals(List.of("Studio centre-ville", "Séjour", "Cuisine"), titles());
		assertEquals("Marie\n0102030405\nmarie@example.com", text(0, R.id.tv_decription));
		// One back from the ad's page returns to the ad list, so row 1 then opens the second ad.
		back();
		tap(1);
		assertEquals(List.of("T3 avec balcon"), titles());
		// This ad's row hides its description view, where the first ad's showed its contact.
		assertEquals(View.GONE, list().getAdapter().getView(0, null, list()).findViewById(R.id.tv_decription).getVisibility());
		back();
		// Two backs from an ad's page land on the subcategories, one level per back.
		back();
		assertEquals(List.of("Locations", "Ventes"), titles());
	}

	@Test
	public void surveyAnswersAreSentAndKeptByTheServer() {
		choose(dashboard, 23);
		// The form is built from the server's survey; five children mean it is complete.
		assertTrue(TestSupport.idleUntil(() -> page() instanceof SurveyFragment && form().getChildCount() == 5));
		// Children alternate question and answer group: 0 and 2 are questions, 1 and 3 radio
		// groups, and 4 the send button.
		assertEquals("Reviendrez-vous ?", ((TextView) form().getChildAt(2)).getText().toString());
		((RadioGroup) form().getChildAt(1)).getChildAt(1).performClick();
		((RadioGroup) form().getChildAt(3)).getChildAt(0).performClick();
		form().getChildAt(4).performClick();
		assertTrue(TestSupport.idleUntil(() -> "Thank you, your answers were received".equals(((TextView) form().getChildAt(0)).getText().toString())));
		// The server records the answers parameter as each question's number and chosen answer
		// text, joined with semicolons: Internet for the first, Oui for the second.
		assertEquals("1=Internet;2=Oui", server.requests.stream().filter(r -> "SendAnswers".equals(r.get("METHOD"))).findFirst().get().get("answers"));
	}

	@Test
	public void qrReaderOpensAScannedUrlAndShowsOtherTextOrACancel() {
		choose(dashboard, 26);
		// A scanned URL is shown on the page and also opened in BrowserActivity.
		assertEquals("http://localhost:8765/site/index.html", scan(Activity.RESULT_OK, "http://localhost:8765/site/index.html"));
		Intent web = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost:8765/site/index.html", web.getStringExtra("_url"));
		// Tapping the page starts a new scan, which the next scan call checks for.
		page().getView().performClick();
		assertEquals("Table 12", scan(Activity.RESULT_OK, "Table 12"));
		// Plain text is only shown; nothing is started.
		assertNull(shadowOf(dashboard).getNextStartedActivity());
		page().getView().performClick();
		assertEquals("Nothing was scanned. Tap to scan again.", scan(Activity.RESULT_CANCELED, null));
	}

	/** Plays the scanner: answers the page's scan request with the result, then gives the page's text. */
	private String scan(int result, String text) {
		assertTrue(TestSupport.idleUntil(() -> page() instanceof QRCodeFragment && page().getView() != null));
		// The page itself starts ZBarScannerActivity; this takes that request off the list before
		// answering it.
		Intent scanner = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(ZBarScannerActivity.class.getName(), scanner.getComponent().getClassName());
		// receiveResult delivers the answer to the dashboard as the scanner would; on a cancel the
		// SCAN_RESULT extra is null.
		shadowOf(dashboard).receiveResult(scanner, result, new Intent().putExtra(ZBarScannerActivity.SCAN_RESULT, text));
		return ((TextView) page().getView()).getText().toString();
	}

	private LinearLayout form() {
		// The survey page's root holds the form LinearLayout as its first child.
		return (LinearLayout) ((ViewGroup) page().getView()).getChildAt(0);
	}

	private void back() {
		// Both a down and an up event are sent, as one press of the back key produces.
		dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private void search(String key) {
		EditText field = (EditText) dashboard.findViewById(R.id.edt_search);
		field.setText(key);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private Fragment page() {
		return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_main);
	}

	private ListView list() {
		return (ListView) page().getView().findViewById(R.id.list);
	}

	private void tap(int i) {
		// No row view is passed; the position doubles as the row id.
		list().performItemClick(null, i, i);
	}

	private String text(int row, int id) {
		// A null convertView makes the adapter build a fresh row, so rows off screen can be read.
		return ((TextView) list().getAdapter().getView(row, null, list()).findViewById(id)).getText().toString();
	}

	/** The titles of the page's rows, once its list shows some. */
	private List<String> titles() {
		// Every link of the chain is checked, so a page that is still loading makes the condition
		// false instead of throwing.
		assertTrue(TestSupport.idleUntil(() -> page() != null && page().getView() != null && page().getView().findViewById(R.id.list) != null
				&& list().getAdapter() != null && list().getAdapter().getCount() > 0));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			titles.add(text(i, R.id.tv_title));
		}
		return titles;
	}

	/** The titles of the gallery's pages. */
	private List<String> pictures() {
		assertTrue(TestSupport.idleUntil(() -> page() instanceof GalleryFragment && page().getView() != null));
		ViewPager pager = (ViewPager) page().getView().findViewById(R.id.viewpager);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			// instantiateItem builds each page into the pager; child 1 of a page holds its
			// caption.
			ViewGroup p = (ViewGroup) pager.getAdapter().instantiateItem(pager, i);
			titles.add(((TextView) p.getChildAt(1)).getText().toString());
		}
		return titles;
	}
}
