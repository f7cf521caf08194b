/*
 * Covers the dashboard's home page when the home type config is "HO" and the progress page shown
 * while a store loads. The home type is written after the splash has loaded and before the
 * dashboard is built, so the dashboard reads the changed value. The sliding pane's open and close
 * are run to their end by advancing the looper's clock by hand.
 */
package com.pribedor.placeapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.SplashActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.views.ASlidingPaneLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** The dashboard's home page (for the other home types) and its progress page. */
@RunWith(RobolectricTestRunner.class)
public class FoundationPagesTest {

	@Test
	public void otherHomeTypeShowsTheTitleAndItsButtonOpensTheMenu() throws Exception {
		TestSupport.server();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(splash::isFinishing));
		// Written after the splash finishes, so its config load cannot overwrite the value before
		// the dashboard built next reads it.
		new ConfigsTableAdapter(splash).addConfig("PlaceHomeTypeId", "HO");
		DashboardFragmentActivity dashboard = Robolectric.buildActivity(DashboardFragmentActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		assertEquals("Bienvenue sur La Place", ((TextView) dashboard.findViewById(R.id.tv_message)).getText().toString());
		// This home type hides the title bar.
		assertEquals(View.GONE, dashboard.findViewById(R.id.rl_title_bar).getVisibility());

		ASlidingPaneLayout pane = (ASlidingPaneLayout) dashboard.findViewById(R.id.sliding);
		dashboard.findViewById(R.id.imv_menu).performClick();
		// The click only starts the pane moving; slide lets the movement finish before isOpen is
		// read.
		slide(pane);
		assertTrue(pane.isOpen());
		// Back while the pane is open closes it instead of leaving the dashboard.
		dashboard.onBackPressed();
		slide(pane);
		assertFalse(pane.isOpen());
	}

	@Test
	public void storeAskedFromTheServerShowsTheProgressPage() throws Exception {
		StubServer server = TestSupport.server();
		DashboardFragmentActivity dashboard = TestSupport.startDashboard();
		// The fault is set only after the dashboard is up, so its start succeeds but the store's
		// request fails and the page stays in its loading state.
		server.fault = "Service down";
		TestSupport.choose(dashboard, 1);
		// One idle runs the queued page change so the store's page is in frame_main.
		shadowOf(Looper.getMainLooper()).idle();
		View page = dashboard.getSupportFragmentManager().findFragmentById(R.id.frame_main).getView();
		assertEquals("Loading Store...", ((TextView) page.findViewById(R.id.tv_nodata)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.ln_progressbar).getVisibility());
	}

	/** Lets the pane's slide run to its end, as drawing frames would. */
	private static void slide(ASlidingPaneLayout pane) {
		// idleFor moves the looper's clock on by a second, running the delayed callbacks frames
		// would; the extra computeScroll then applies where the scroller ended.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pane.computeScroll();
	}
}
