/*
 * Tests the RSS-style pages of the dashboard against feeds served by the stub server under /rss/.
 * menu(id) picks a dashboard menu entry, and page() idles the main looper and returns the fragment
 * in frame_main. loadedList waits until the feed has loaded into the list. A row click only
 * records the started intent, so details() must come after it: details() builds the details
 * activity from that intent.
 */
package com.pribedor.placeapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.RSS5DetailsActivity;
import com.pribedor.placeapp.controls.adapters.RSS6ItemDetailAdapter;
import com.pribedor.placeapp.objects.RSS5Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RSSFragmentsTest {
	/**
	 * Base URL of the feed files; the feed type codes and file names are appended per test.
	 */
	private static final String FEEDS = "http://localhost:8765/rss/";
	private DashboardFragmentActivity dashboard;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		dashboard = TestSupport.startDashboard();
	}

	@Test
	@Config(qualifiers = "fr")
	public void typ05ListsTheFeedAndARowOpensItsPages() {
		Fragment page = menu(19);
		assertEquals(RSS5Fragment.class, page.getClass());
		ListView list = loadedList(page);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Roadworks on Main Street", title(list, 1));
		// Clicking row 1 passes the whole item list plus the clicked position to the details
		// activity.
		list.performItemClick(null, 1, 0);
		// peek leaves the intent queued, so details() can still take it afterwards.
		Intent intent = shadowOf(dashboard).peekNextStartedActivity();
		// Sat, 04 Jul 2026 12:15:00 +0200, read on a French phone
		assertEquals(Instant.parse("2026-07-04T10:15:00Z").toEpochMilli(), ((List<RSS5Item>) intent.getSerializableExtra("items")).get(1).getPublishDate());
		ViewPager pager = (ViewPager) details().findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// The pager opens on the clicked row rather than on the first page.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(pageHtml(pager, 1).contains("<p>Expect delays until Friday: 50% of the lanes, exit #3 closed.</p>"));
	}

	@Test
	public void itemsActusAndEventListTheirFeedsTheRss5Way() {
		// Each row holds the type code given to showRSS, the feed file and the expected first
		// title.
		String[][] feeds = { { "ITEMS", "items.xml", "Summer sale" }, { "ACTUS", "actus.xml", "New mayor elected" },
				{ "EVENT", "event.xml", "Jazz night" } };
		Class<?>[] pages = { RSS1Fragment.class, RSS2Fragment.class, RSS3Fragment.class };
		for (int i = 0; i < feeds.length; i++) {
			// showRSS is called directly with the type code and the URL, not through the menu.
			dashboard.showRSS(feeds[i][0], FEEDS + feeds[i][1]);
			Fragment page = page();
			assertEquals(pages[i], page.getClass());
			assertEquals(feeds[i][2], title(loadedList(page), 0));
		}
	}

	@Test
	public void newslPagesTheFeedAndALinkInTheTextOpensTheBrowser() {
		ViewPager pager = (ViewPager) menu(20).getView().findViewById(R.id.viewpager);
		// Waits both for the adapter and for at least one page view to be laid out, since
		// getChildAt(0) is read next.
		assertTrue(TestSupport.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0));
		assertEquals(2, pager.getAdapter().getCount());
		View first = pager.getChildAt(0);
		// The creator line joins the date and the author with a '|'.
		assertEquals("05/07/2026|Anna", ((TextView) first.findViewById(R.id.tv_creator)).getText().toString());
		assertEquals("Comment(2)", ((TextView) first.findViewById(R.id.tv_comment)).getText().toString());
		TextView text = (TextView) first.findViewById(R.id.tv_description);
		// An ACTION_UP at (1, 1) is expected to land on a link at the start of the description.
		// The movement method then opens that link in BrowserActivity under the "_url" extra.
		text.getMovementMethod().onTouchEvent(text, (Spannable) text.getText(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent browser = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(FEEDS + "market.html", browser.getStringExtra("_url"));
	}

	@Test
	public void typ15ListsTheFeedAndARowOpensItsPages() {
		ListView list = loadedList(menu(21));
		assertEquals("Local producers", title(list, 1));
		list.performItemClick(null, 1, 0);
		ViewPager pager = (ViewPager) details().findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		// TYP15 pages use RSS6ItemDetailAdapter, whose items carry the titles.
		assertEquals("Local producers", ((RSS6ItemDetailAdapter) pager.getAdapter()).getItem(1).getTitle());
		assertTrue(pageHtml(pager, 1).contains("<p>Meet the farmers of the valley: 100% local, stand #4.</p>"));
	}

	@Test
	public void aFeedThatFailsToLoadKeepsTheList() {
		// missing.xml is not served, so the load fails. The progress bar must still hide, and the
		// list stays visible with no adapter set.
		dashboard.showRSS("TYP05", FEEDS + "missing.xml");
		View view = page().getView();
		assertTrue(TestSupport.idleUntil(() -> view.findViewById(R.id.ln_progressbar).getVisibility() == View.GONE));
		ListView list = (ListView) view.findViewById(R.id.list);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertNull(list.getAdapter());
	}

	private Fragment menu(int id) {
		TestSupport.choose(dashboard, id);
		return page();
	}

	private Fragment page() {
		// Idling runs the pending fragment transaction, so frame_main holds the new page before it
		// is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_main);
	}

	private static ListView loadedList(Fragment page) {
		ListView list = (ListView) page.getView().findViewById(R.id.list);
		// The feed loads off the main thread, so the adapter appears only after some idling.
		assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null));
		return list;
	}

	private static String title(ListView list, int position) {
		// Builds the row view straight from the adapter, so rows that are not laid out can still
		// be read.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_title)).getText().toString();
	}

	/** The HTML that the page's WebView shows, whole: a '%' or '#' in it is text. */
	private static String pageHtml(ViewPager pager, int position) {
		// instantiateItem builds the page view even when the pager has not laid it out.
		View view = (View) pager.getAdapter().instantiateItem(pager, position);
		return shadowOf((WebView) view.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	private RSS5DetailsActivity details() {
		return Robolectric.buildActivity(RSS5DetailsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
	}
}
