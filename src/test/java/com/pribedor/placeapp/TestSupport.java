/*
 * Gives the Robolectric tests their shared steps: a freshly reset StubServer, polling helpers that
 * wait with or without running the main looper, creation of the UpdateService the app only asks
 * for, and the walk from the splash to the dashboard and its menu. idleUntil is built on
 * waitUntil, and hostUpdateService is built on createRequestedService through Host, which the
 * app's own activity lifecycle then drives. Both waiting helpers check at most 400 times, 25 ms
 * apart, so a false result means roughly ten seconds passed without the condition holding.
 */
package com.pribedor.placeapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.SplashActivity;
import com.pribedor.placeapp.objects.MenuItem;
import com.pribedor.placeapp.sevices.UpdateService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the stub server, idling the main looper, and the host's part for UpdateService. */
public final class TestSupport {

	/** The JVM's stub server, started if needed and reset (no stored rows, requests or fault). */
	public static StubServer server() throws IOException {
		StubServer server = StubServer.start();
		// Reset runs on every call, even when start hands back a server an earlier test already
		// used, so a fault or recorded requests set by one test do not reach the next.
		server.reset();
		return server;
	}

	/**
	 * Plays the host for UpdateService as a phone would: right after the onCreate of the activity
	 * that asked for it, before the main looper runs anything else, the service is created.
	 */
	public static void hostUpdateService() {
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Host());
	}

	/** Idles the main looper (AsyncTask results, broadcasts) until the condition holds, at most ~10 s. */
	public static boolean idleUntil(BooleanSupplier condition) {
		// The condition is asked before idling, so a condition that already holds returns without
		// running queued work; each false round runs what is queued once, then waitUntil sleeps 25
		// ms before asking again.
		return waitUntil(() -> {
			if (condition.getAsBoolean()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idle();
			return false;
		});
	}

	/** Waits, running nothing on the main looper, until the condition holds, at most ~10 s. */
	public static boolean waitUntil(BooleanSupplier condition) {
		// 400 rounds of 25 ms bound the wait near 10 s; an interrupt ends the loop early instead
		// of throwing.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				break;
			}
		}
		// One last check after the loop, so a condition that turned true during the final sleep or
		// at an interrupt still counts; callers hand this result to assertTrue.
		return condition.getAsBoolean();
	}

	/** Creates UpdateService when the app asked for it (Robolectric's startService only records the intent). */
	public static UpdateService createRequestedService() {
		// getNextStartedService removes the oldest recorded start, so each call consumes one
		// request, including one for another service that is then dropped.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Null here means nothing was asked yet; Host treats that as "try again at the next
		// activity".
		if (intent == null || !UpdateService.class.getName().equals(intent.getComponent().getClassName())) {
			return null;
		}
		// create then startCommand with flags 0 and start id 1 runs onCreate and onStartCommand
		// with the recorded intent, as a first start on a device would.
		return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
	}

	/** The app's start: the splash loads the example app, then the dashboard opens. */
	public static DashboardFragmentActivity startDashboard() {
		// setup runs create through visible; the splash's loading then needs the looper idled
		// until it finishes itself.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(TestSupport.idleUntil(splash::isFinishing));
		// The dashboard is built from the intent the splash started, so it gets whatever extras
		// the splash put there.
		return Robolectric.buildActivity(DashboardFragmentActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/** Chooses the menu row with this id, as a tap and the closing pane do. */
	public static void choose(DashboardFragmentActivity dashboard, int id) {
		ListView menu = (ListView) dashboard.findViewById(R.id.lstv_menu);
		int i = 0;
		// The loop has no upper bound, so the id must belong to a row the menu shows.
		while (((MenuItem) menu.getAdapter().getItem(i)).getID() != id) {
			i++;
		}
		// The position doubles as the row id and no row view is passed; the pane's close follows
		// the click so the choice already exists when the closing pane acts on it.
		dashboard.onItemClick(menu, null, i, i);
		dashboard.onPanelClosed(null);
	}

	/** Creates the app's UpdateService once, when an activity asks for it. */
	private static final class Host implements Application.ActivityLifecycleCallbacks {
		/**
		 * Stays null until some activity's onCreate has asked for the service; once set, later
		 * start requests stay recorded and are not served.
		 */
		private UpdateService mService;

		@Override
		public void onActivityPostCreated(Activity activity, Bundle state) {
			if (mService == null) {
				mService = createRequestedService();
			}
		}

		/**
		 * Only onActivityPostCreated acts; the other callbacks are empty because the interface
		 * requires them.
		 */
		@Override
		public void onActivityCreated(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
