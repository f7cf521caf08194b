/*
 * Checks how the dashboard's answer to the version request drives updates: on a first start
 * against StubServer every stored version reaches 1 and the local tables fill, and with a one-row
 * answer handed in directly a stored version for a kind the answer leaves out is kept while an
 * update broadcast goes out for the kind it names. The first test builds the dashboard one
 * lifecycle step at a time so the requested service can be created in between.
 */
package com.pribedor.placeapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.AlertsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventsNewsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.EventsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.PlacesTableAdapter;
import com.pribedor.placeapp.sevices.UpdateService;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.function.Supplier;

/** The dashboard's version check, which starts UpdateService's updates. */
@RunWith(RobolectricTestRunner.class)
public class DashboardVersionCheckTest {

	@Test
	public void firstStartFillsEveryEnabledKindAndSavesEveryVersion() throws Exception {
		TestSupport.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(splash::isFinishing));
		// Only create runs here; the remaining lifecycle steps wait until the service the
		// dashboard asked for in onCreate has been created.
		ActivityController<DashboardFragmentActivity> controller = Robolectric.buildActivity(DashboardFragmentActivity.class,
				shadowOf(splash).getNextStartedActivity()).create();
		// The service is up before the looper runs the version answer, as it is on a device.
		TestSupport.createRequestedService();
		DashboardFragmentActivity dashboard = controller.start().postCreate(null).resume().visible().get();

		SessionManager s = new SessionManager(dashboard);
		// A Supplier, not a list, so every poll rereads SessionManager; all thirteen getters must
		// reach 1 for the wait to succeed.
		Supplier<List<Integer>> versions = () -> List.of(s.getAppVersion(), s.getStore1Version(), s.getStore2Version(),
				s.getStore3Version(), s.getNewVersion(), s.getEventVersion(), s.getGalleryVersion(), s.getCouponVersion(),
				s.getPlaceVersion(), s.getVideoVersion(), s.getAnnonceVersion(), s.getMyContactVersion(), s.getAlertVersion());
		// The assertion message is computed once, before the wait starts, so on failure it shows
		// the versions as they stood when waiting began.
		assertTrue(versions.get().toString(), TestSupport.idleUntil(() -> versions.get().stream().allMatch(v -> v == 1)));
		// Alerts come only with the device id that the splash stored.
		assertTrue(TestSupport.idleUntil(() -> new AlertsTableAdapter(dashboard).getAlerts().size() == 2));
		// These counts are the StubServer's content: four events, two places in group 2, and a
		// first news item titled Jazz evening.
		assertEquals(4, new EventsTableAdapter(dashboard).getAllEvents().size());
		assertEquals(2, new PlacesTableAdapter(dashboard).getPlacesByGroupID(2).size());
		assertEquals("Jazz evening", new EventsNewsTableAdapter(dashboard).getAll().get(0).getTitle());
	}

	@Test
	public void answerWithoutStore3VersionKeepsTheStoredOneAndStartsTheNewer() throws Exception {
		// With the fault set, requests to the server fail, so the only version answer the
		// dashboard acts on is the one passed to onConnectionDone below.
		TestSupport.server().fault = "Service down";
		SessionManager s = new SessionManager(RuntimeEnvironment.getApplication());
		// Stored before the dashboard exists, so the test can show that an answer without a row
		// for this kind leaves the stored 5 untouched.
		s.setStore3Version(5);
		DashboardFragmentActivity dashboard = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		// The answer holds one row, PlaceNewsVersion at version 2, and no row for the third store.
		dashboard.onConnectionDone(null, WebServiceFlag.GET_VERSION,
				"<Rows><Row><Name>PlaceNewsVersion</Name><Version>2</Version></Row></Rows>");

		assertEquals(5, s.getStore3Version());
		// findFirst().get() throws when no ACTION_UPDATE broadcast was sent, which fails the test.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> UpdateService.ACTION_UPDATE.equals(i.getAction())).findFirst().get();
		assertEquals(UpdateService.UpdateType.UPDATE_NEWS, sent.getIntExtra("type", -1));
		// The broadcast carries the answer's version 2 for the news kind as its "version" extra.
		assertEquals(2, sent.getIntExtra("version", 0));
	}
}
