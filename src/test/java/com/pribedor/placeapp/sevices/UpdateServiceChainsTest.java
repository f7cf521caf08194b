/*
 * Covers UpdateService's news, alert and store updates and update-all retries, each started by an
 * ACTION_UPDATE broadcast with a type and a version. setUp writes the configs the updates read
 * (articleid 100, news and mag shown, StoreId1 1) before it creates the service, and keeps the
 * service so that one test can call its receiver directly. Success is judged by the version stored
 * in SessionManager and failure by UpdateService's log lines read through ShadowLog. The stored
 * data is read back through the content provider or the table adapters. One test steps the main
 * looper task by task so that a second ACTION_UPDATE arrives between the server's answer and the
 * parsed result.
 */
package com.pribedor.placeapp.sevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.ContentProviderDB;
import com.pribedor.placeapp.controls.adapters.db.NewsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreItemsTableAdapter;
import com.pribedor.placeapp.objects.News;
import com.pribedor.placeapp.objects.StoreItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** UpdateService's flat lists and store walks, started by the broadcast the dashboard sends. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceChainsTest {
	private StubServer server;
	private Application app;
	private SessionManager session;
	/**
	 * Kept so that a test can call receiver.onReceive synchronously at a moment it chooses,
	 * instead of sending a broadcast.
	 */
	private UpdateService service;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		session = new SessionManager(app);
		ConfigsTableAdapter configs = new ConfigsTableAdapter(app);
		configs.addConfig("articleid", "100");
		configs.addConfig("PlaceIsShowNews", "true");
		configs.addConfig("PlaceIsShowMag", "true");
		configs.addConfig("StoreId1", "1");
		service = Robolectric.buildService(UpdateService.class).create().get();
	}

	private void update(int type, int version) {
		app.sendBroadcast(new Intent(UpdateService.ACTION_UPDATE).putExtra("type", type).putExtra("version", version));
	}

	@Test
	public void newsAreStoredBesideTheHomeNewsAndTheirVersionSaved() {
		News home = new News();
		home.setTitle("Home");
		// A home news row (third argument true) is stored first and must survive the update, which
		// only fills the non-home rows.
		new NewsTableAdapter(app).addNew(home, 0, true);

		update(UpdateService.UpdateType.UPDATE_NEWS, 3);
		assertTrue(TestSupport.idleUntil(() -> session.getNewVersion() == 3));
		// Titles come back sorted by COL_ORDER, so this checks the stored order as well as the
		// content.
		assertEquals(List.of("New opening hours", "Our new website", "Summer sale"), newsTitles("false"));
		assertEquals(List.of("Home"), newsTitles("true"));
	}

	@Test
	public void aReloadWhileTheNewsAreParsedDropsTheirVersionAndTheyCanRunAgain() {
		update(UpdateService.UpdateType.UPDATE_NEWS, 3);
		// Waiting for the first request ensures the news call is under way before the looper is
		// stepped.
		assertTrue(TestSupport.idleUntil(() -> !server.requests.isEmpty()));
		// The answer's result, then the parse's result, each waits on the main looper; the reload comes between.
		assertTrue(TestSupport.waitUntil(UpdateServiceChainsTest::mainLooperHasWork));
		// Runs only the first queued task, the answer's result; the parse then posts its own
		// result, which the next wait looks for.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(TestSupport.waitUntil(UpdateServiceChainsTest::mainLooperHasWork));
		// An ACTION_UPDATE with no type, delivered straight to the receiver while the parse result
		// is still queued, acts as the reload.
		service.receiver.onReceive(app, new Intent(UpdateService.ACTION_UPDATE));
		// Idling now delivers the parse result after the reload: the news rows are stored, but the
		// version stays at -1.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("New opening hours", "Our new website", "Summer sale"), newsTitles("false"));
		assertEquals(-1, session.getNewVersion());

		// A second run with a new version completes, so the reload did not leave the news update
		// blocked.
		update(UpdateService.UpdateType.UPDATE_NEWS, 4);
		assertTrue(TestSupport.idleUntil(() -> session.getNewVersion() == 4));
	}

	@Test
	public void alertsAskedBeforeADeviceIdCanBeAskedAgainOnceItIsKnown() {
		update(UpdateService.UpdateType.UPDATE_ALERT, 5);
		shadowOf(Looper.getMainLooper()).idle();
		// With no device id stored, the alert update sent no request at all.
		assertTrue(server.requests.isEmpty());
		session.setDeviceID("device-1");
		// The same version 5 is accepted once a device id exists, so the first attempt did not
		// mark version 5 as done.
		update(UpdateService.UpdateType.UPDATE_ALERT, 5);
		assertTrue(TestSupport.idleUntil(() -> session.getAlertVersion() == 5));
	}

	@Test
	public void storeIsWalkedDepthFirstAndItsVersionSaved() {
		update(UpdateService.UpdateType.UPDATE_STORE1, 2);
		assertTrue(TestSupport.idleUntil(() -> session.getStore1Version() == 2));
		List<String> asked = new ArrayList<String>();
		for (Map<String, String> r : server.requests) {
			// Each request becomes METHOD plus its most specific id (subCategoryId, else
			// categoryId, else storeId). For example, GetStoreItems with subCategoryId 111 becomes
			// GetStoreItems 111.
			asked.add(r.get("METHOD") + " " + r.getOrDefault("subCategoryId", r.getOrDefault("categoryId", r.get("storeId"))));
		}
		// Depth first: the items of sub-categories 111 and 112 of category 11 are fetched before
		// category 12 is opened.
		assertEquals(List.of("GetStoreCategories 1", "GetStoreSubCategories 11", "GetStoreItems 111", "GetStoreItems 112",
				"GetStoreSubCategories 12", "GetStoreItems 121"), asked);
		// Items are read back by store 1 and sub-category 111, and the price is kept as text:
		// 41.90.
		List<StoreItem> items = new StoreItemsTableAdapter(app).getStoreItem(1, 111);
		assertEquals("Running 2", items.get(1).getTitle());
		assertEquals("41.90", items.get(1).getPrice());
	}

	@Test
	public void failedStoreWalkSavesNoVersionAndCanRunAgain() {
		server.fault = "Service down";
		// The version is read first rather than assumed to be -1, so the check only needs it to
		// stay unchanged.
		int before = session.getStore1Version();
		update(UpdateService.UpdateType.UPDATE_STORE1, 2);
		// A failure leaves no version to poll for, so the test waits for UpdateService's log line
		// instead.
		assertTrue(TestSupport.idleUntil(() -> logged("Fail Update Store1")));
		assertEquals(before, session.getStore1Version());

		server.fault = null;
		update(UpdateService.UpdateType.UPDATE_STORE1, 2);
		// The same version succeeds once the fault is cleared, so a failed walk leaves the store
		// update able to run again.
		assertTrue(TestSupport.idleUntil(() -> session.getStore1Version() == 2));
	}

	@Test
	public void failedConfigUpdateLetsUpdateAllRunAgain() {
		server.fault = "Service down";
		update(UpdateService.UpdateType.UPDATE_ALL, 7);
		// With the fault set from the start, update-all fails at its first request and logs Fail
		// UpdateAll.
		assertTrue(TestSupport.idleUntil(() -> logged("Fail UpdateAll")));

		server.fault = null;
		update(UpdateService.UpdateType.UPDATE_ALL, 7);
		// A second GetConfigsLanguage request, two in all, shows that the second update-all did
		// run after the failure.
		assertTrue(TestSupport.idleUntil(() -> server.requests.stream().filter(r -> "GetConfigsLanguage".equals(r.get("METHOD"))).count() == 2));
	}

	/** Whether a task (a background result) waits on the main looper, not run yet. */
	private static boolean mainLooperHasWork() {
		return !shadowOf(Looper.getMainLooper()).isIdle();
	}

	private static boolean logged(String message) {
		// The whole message must match exactly, at any log level, under UpdateService.TAG.
		return ShadowLog.getLogsForTag(UpdateService.TAG).stream().anyMatch(l -> message.equals(l.msg));
	}

	private List<String> newsTitles(String isHome) {
		List<String> titles = new ArrayList<String>();
		// Compares the is-home column with the text isHome, true or false, and sorts the rows by
		// COL_ORDER.
		Cursor c = app.getContentResolver().query(Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ContentProviderDB.PREFIX + "news"),
				null, ContentProviderDB.COL_IS_HOME + " = ?", new String[] { isHome }, ContentProviderDB.COL_ORDER);
		while (c.moveToNext()) {
			titles.add(c.getString(c.getColumnIndex(ContentProviderDB.COL_TITLE)));
		}
		c.close();
		return titles;
	}
}
