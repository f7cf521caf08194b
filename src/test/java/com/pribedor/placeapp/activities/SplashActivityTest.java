/*
 * Covers the splash's three paths: a first start that loads settings and texts from StubServer and
 * then opens the dashboard with translated menu rows, a later start that opens the dashboard at
 * once because SessionManager marks loading as done, and a failed first start that shows the error
 * and retries on tap. Each test gets a freshly reset server in setUp.
 */
package com.pribedor.placeapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.controls.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
	}

	@Test
	public void firstStartLoadsConfigsAndTranslationsThenShowsTheMenu() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(splash::isFinishing));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(DashboardFragmentActivity.class.getName(), next.getComponent().getClassName());
		// isLoaded is the flag that lets a later start skip loading, as
		// laterStartOpensTheDashboardAtOnce shows.
		assertTrue(new SessionManager(splash).isLoaded());

		DashboardFragmentActivity dashboard = Robolectric.buildActivity(DashboardFragmentActivity.class, next).setup().get();
		List<String> rows = menuRows(dashboard);
		// Row texts come from the loaded translations: "Accueil" as the first row and "Réglages"
		// as the bottom label show the French texts were applied.
		assertEquals("Accueil", rows.get(0));
		// containsAll ignores order and extra rows past the first; the full list is the failure
		// message.
		assertTrue(rows.toString(), rows.containsAll(List.of("Boutique", "Agenda", "Lieux", "Panier", "Flash info")));
		assertEquals("Réglages", ((TextView) dashboard.findViewById(R.id.tv_left_menu_bottom)).getText().toString());
	}

	@Test
	public void laterStartOpensTheDashboardAtOnce() {
		new SessionManager(RuntimeEnvironment.getApplication()).setLoaded(true);
		// Only create runs and finishing is checked without idling, so the redirect must happen
		// inside onCreate.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		assertTrue(splash.isFinishing());
		assertEquals(DashboardFragmentActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// An empty request list shows the server was not asked even once.
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void failedFirstStartShowsTheErrorAndATapRetries() {
		server.fault = "Service down";
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TextView error = (TextView) splash.findViewById(R.id.tv_nodata);
		assertTrue(TestSupport.idleUntil(() -> error.getVisibility() == View.VISIBLE));
		// startsWith, because the shown text may add more after the fault's message.
		assertTrue(error.getText().toString().startsWith("Service down"));
		// Neither finished nor marked loaded, so after a failure the next start still does the
		// full load.
		assertTrue(!splash.isFinishing() && !new SessionManager(splash).isLoaded());

		server.fault = null;
		// Clearing the fault before the tap lets the retry succeed.
		error.performClick();
		assertTrue(TestSupport.idleUntil(splash::isFinishing));
		assertTrue(new SessionManager(splash).isLoaded());
	}

	private static List<String> menuRows(DashboardFragmentActivity dashboard) {
		ListView list = (ListView) dashboard.findViewById(R.id.lstv_menu);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// With a null convertView the adapter builds a fresh row per position, so rows beyond
			// the screen are read too.
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		}
		return rows;
	}
}
