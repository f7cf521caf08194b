/*
 * Exercises UpdateService through ACTION_UPDATE broadcasts that carry a type and a version. Each
 * test checks the requests the stub server recorded, what reached the database and the versions
 * saved in SessionManager. setUp enables PlaceIsShowAnnonce and creates the service before any
 * broadcast is sent. completed() looks for the ACTION_UPDATE_ALL_COMPLETED broadcast among
 * everything the application has sent, and its is_success extra tells success from failure.
 * Failures are caused through server.fault: set for every method, limited to one method with
 * faultMethod, or switched on halfway through by a receiver.
 */
package com.pribedor.placeapp.sevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.AdsImageTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.AdsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.LanguagesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.NotifyThemesTableAdapter;
import com.pribedor.placeapp.objects.AdsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** UpdateService's annonceo walk and its update-all, started by the broadcasts the dashboard sends. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAllAndAnnonceoTest {
	/**
	 * The server records every request in requests, and calls fail while fault is set.
	 */
	private StubServer server;
	private Application app;
	private SessionManager session;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		app = RuntimeEnvironment.getApplication();
		session = new SessionManager(app);
		// Written before the service is created, for the annonceo walk tested below.
		new ConfigsTableAdapter(app).addConfig("PlaceIsShowAnnonce", "true");
		Robolectric.buildService(UpdateService.class).create();
	}

	private void update(int type, int version) {
		// version is the number the service saves into SessionManager once that update succeeds,
		// as the asserts on getAnnonceVersion and getAppVersion show.
		app.sendBroadcast(new Intent(UpdateService.ACTION_UPDATE).putExtra("type", type).putExtra("version", version));
	}

	private Intent completed() {
		// getBroadcastIntents keeps every intent sent so far, so the first match is returned; null
		// means update-all has not finished yet.
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (UpdateService.ACTION_UPDATE_ALL_COMPLETED.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void annonceoWalksThemesSubThemesAdsAndImagesThenSavesItsVersion() {
		update(UpdateService.UpdateType.UPDATE_ANNONCEO, 4);
		assertTrue(TestSupport.idleUntil(() -> session.getAnnonceVersion() == 4));
		List<String> asked = new ArrayList<String>();
		for (Map<String, String> r : server.requests) {
			// Each request is reduced to METHOD plus its most specific id (adsId, else subThemeId,
			// else themeId, else empty). For example, GetAdsImages with adsId 101 becomes
			// GetAdsImages 101, and GetAdsThemes with no id keeps a trailing space.
			asked.add(r.get("METHOD") + " " + r.getOrDefault("adsId", r.getOrDefault("subThemeId", r.getOrDefault("themeId", ""))));
		}
		// The order shows a depth-first walk: a theme's sub-themes, each sub-theme's ad list and
		// each ad's images are all fetched before the next sibling. Sub-theme 12's list leads to
		// no image requests.
		assertEquals(List.of("GetAdsThemes ", "GetAdsSubThemes 1", "GetAdsList 11", "GetAdsImages 101", "GetAdsImages 102",
				"GetAdsList 12", "GetAdsSubThemes 2", "GetAdsList 21", "GetAdsImages 103"), asked);
		List<AdsItem> ads = new AdsTableAdapter(app).getAds(11);
		assertEquals("Marie Dupont", ads.get(0).getCreatorName());
		// The show-contact flag is kept per ad: true for the first ad of sub-theme 11 and false
		// for the second.
		assertTrue(ads.get(0).isShowContact());
		assertFalse(ads.get(1).isShowContact());
		assertEquals(2, new AdsImageTableAdapter(app).getImages(101).size());
	}

	@Test
	public void updateAllEndsInItsCompletedBroadcastAndSavesTheAppVersion() {
		update(UpdateService.UpdateType.UPDATE_ALL, 7);
		assertTrue(TestSupport.idleUntil(() -> completed() != null));
		// Because getBooleanExtra defaults to true, a missing extra would pass here, while the
		// failure tests below pass only on an explicit false.
		assertTrue(completed().getBooleanExtra("is_success", true));
		assertEquals(7, session.getAppVersion());
		// Index 1 is read, so at least two languages must have been stored.
		assertEquals("en", new LanguagesTableAdapter(app).getLanguages().get(1).getId());
		assertEquals("voirie@example.com", new NotifyThemesTableAdapter(app).getThemes().get(0).getEmail());
	}

	@Test
	public void failedSubUpdateEndsUpdateAllUnsuccessfulWithoutItsVersion() {
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Every request fails from the moment the configs translation step reports
				// completion, so the failure falls in a step after configs succeeded.
				server.fault = "Service down";
			}
		}, new IntentFilter(UpdateService.ACTION_UPDATE_CONFIGS_TRANSLATION_COMPLETE), Context.RECEIVER_NOT_EXPORTED);
		update(UpdateService.UpdateType.UPDATE_ALL, 7);
		assertTrue(TestSupport.idleUntil(() -> completed() != null));
		assertFalse(completed().getBooleanExtra("is_success", true));
		// The app version stays at -1, so update-all saves its version only when no step has
		// failed.
		assertEquals(-1, session.getAppVersion());
	}

	@Test
	public void failedHomeEndsUpdateAllUnsuccessful() {
		server.fault = "Service down";
		// Only GetEventNewsHome fails and every other method answers, so this single step's
		// failure alone must make the whole run unsuccessful.
		server.faultMethod = "GetEventNewsHome";
		update(UpdateService.UpdateType.UPDATE_ALL, 7);
		assertTrue(TestSupport.idleUntil(() -> completed() != null));
		assertFalse(completed().getBooleanExtra("is_success", true));
		assertEquals(-1, session.getAppVersion());
	}
}
