/*
 * Tests the settings list on the dashboard. setUp starts the update service and waits until app
 * version 1 and two alerts are stored, so every test starts with loaded content. settings() opens
 * the settings page and returns its list. Row 0 reboots, row 1 opens the alert choices and row 2
 * opens the language choice; the language row only shows while PlaceIsLangue is not "false".
 */
package com.pribedor.placeapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.activities.AlertActivity;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.activities.LanguageActivity;
import com.pribedor.placeapp.activities.SplashActivity;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.AlertsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.LanguagesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.NewsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.fragments.profiles.ProfileTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
	private DashboardFragmentActivity dashboard;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		TestSupport.hostUpdateService();
		dashboard = TestSupport.startDashboard();
		SessionManager s = new SessionManager(dashboard);
		// The content is filled in the background, so the test waits for both the version and the
		// alerts.
		assertTrue(TestSupport.idleUntil(() -> s.getAppVersion() == 1 && new AlertsTableAdapter(dashboard).getAlerts().size() == 2));
	}

	private ListView settings() {
		dashboard.onSettings(null);
		dashboard.onPanelClosed(null);
		TestSupport.idleUntil(() -> ProfileTest.page(dashboard) instanceof SettingFragment);
		return (ListView) ProfileTest.page(dashboard).getView().findViewById(R.id.lstv);
	}

	@Test
	public void rebootClearsTheDataAndStartsAgain() {
		// Row 0 only asks for confirmation; the data is cleared by the dialog's positive button.
		settings().performItemClick(null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TestSupport.idleUntil(dashboard::isFinishing));
		// After the reboot the stored config is gone, shown here by a missing articleid.
		assertEquals(null, new ConfigsTableAdapter(dashboard).getConfig("articleid"));
		Intent restart = shadowOf(dashboard).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

		// The restart loads as a first run, and the new dashboard's version check refills the content.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
		assertTrue(TestSupport.idleUntil(splash::isFinishing));
		DashboardFragmentActivity again = Robolectric.buildActivity(DashboardFragmentActivity.class,
				shadowOf(splash).getNextStartedActivity()).setup().get();
		// The refill is done when the alerts, the languages and the news are all stored again.
		assertTrue(TestSupport.idleUntil(() -> new AlertsTableAdapter(again).getAlerts().size() == 2
				&& !new LanguagesTableAdapter(again).getLanguages().isEmpty() && !new NewsTableAdapter(again).getNews(false).isEmpty()));
	}

	@Test
	public void alertConfigSavesTheSelection() {
		settings().performItemClick(null, 1, 1);
		Intent intent = shadowOf(dashboard).getNextStartedActivity();
		ListView list = (ListView) Robolectric.buildActivity(AlertActivity.class, intent).setup().get().findViewById(R.id.list);
		// Each alert row shows its name and distance, and both stored alerts start checked.
		assertEquals("Promotions (10 km)", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		assertTrue(list.isItemChecked(0));
		assertTrue(list.isItemChecked(1));
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		// Clicking row 0 unchecks it and saves that at once in the alerts table; row 1 is still
		// checked after its click.
		assertFalse(new AlertsTableAdapter(dashboard).getAlerts().get(0).isSelected());
		assertTrue(list.isItemChecked(1));
	}

	@Test
	public void languagesRowOnlyWithPlaceIsLangue() {
		// Three rows by default: reboot, alerts and languages.
		assertEquals(3, settings().getCount());
		new ConfigsTableAdapter(dashboard).addConfig("PlaceIsLangue", "false");
		// The row count is read when the dashboard is built, so it is rebuilt after the config
		// changes.
		dashboard = Robolectric.buildActivity(DashboardFragmentActivity.class).setup().get();
		assertEquals(2, settings().getCount());
	}

	@Test
	public void choosingALanguageReloadsInItAndClosesTheDashboard() {
		settings().performItemClick(null, 2, 2);
		// Row 2 starts LanguageActivity for a result, so the dashboard can react when the choice
		// is made.
		Intent intent = shadowOf(dashboard).getNextStartedActivityForResult().intent;
		LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class, intent).setup().get();
		((ListView) activity.findViewById(R.id.list)).performItemClick(null, 1, 1);
		assertEquals("en", new SessionManager(activity).getLanguage());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Delivering that result to the dashboard makes it finish.
		shadowOf(dashboard).receiveResult(intent, Activity.RESULT_OK, null);
		assertTrue(dashboard.isFinishing());

		// The language activity starts the splash, which reloads the translations in the new
		// language.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		assertTrue(TestSupport.idleUntil(splash::isFinishing));
		assertEquals("Settings", new TranslationsTableAdapter(splash).getTranslation("setting", "?").getValue());
	}
}
