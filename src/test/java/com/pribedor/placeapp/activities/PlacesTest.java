/*
 * Drives the place screens over StubServer's place data: the group list reached from the
 * dashboard, PlacesActivity's rows sorted by distance when a position is known and in stored order
 * otherwise, its title search, the detail screen's dial and mail intents, and the map screen's
 * markers. Each test begins from a dashboard whose place update has finished. The start, rows,
 * row, tap, text, open and next helpers are statically imported from EventPagesTest.
 */
package com.pribedor.placeapp.activities;

import static com.pribedor.placeapp.TestSupport.choose;
import static com.pribedor.placeapp.fragments.events.EventPagesTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.lanlenex.R;
import com.pribedor.placeapp.TestSupport;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.fragments.PlaceGroupsFragment;
import com.pribedor.placeapp.sevices.UpdateService.UpdateType;
import com.pribedor.placeapp.utils.Commons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Places menu: groups, a group's places, a place's detail and the places map. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {
	private DashboardFragmentActivity dashboard;

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		// Commons.currentLocation is a static field, so a position left by one test could
		// otherwise be seen by the next and change the row order.
		Commons.currentLocation = null;
		// The condition passed waits for the stored place version to reach 1, so the places table
		// is filled before any test reads it.
		dashboard = start("SL", () -> new SessionManager(getApplication()).getPlaceVersion() == 1, UpdateType.UPDATE_MYPLACES);
	}

	/** The device's position, through Android's LocationManager. */
	private static void locate(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// The fix is delivered through the LocationManager shadow rather than written to
		// Commons.currentLocation.
		shadowOf((LocationManager) getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
	}

	/**
	 * Opens a group's places directly from an intent, skipping the group list; the title is
	 * "Parks" whatever group id is passed.
	 */
	private static PlacesActivity places(long groupId) {
		return Robolectric.buildActivity(PlacesActivity.class, new Intent(getApplication(), PlacesActivity.class)
				.putExtra(PlacesActivity.KEY_GROUP_ID, groupId).putExtra(PlacesActivity.KEY_TITLE, "Parks")).setup().get();
	}

	@Test
	public void placesRowListsTheGroupsAndAGroupItsPlacesNearestFirst() {
		// With this position known, Hill Garden comes first although the stored order puts River
		// Park first, as the next test shows.
		locate(48.8867, 2.3431);
		choose(dashboard, 10);
		assertEquals(List.of("Museums", "Parks"), rows(dashboard, PlaceGroupsFragment.class));
		// Row 1 of the groups is Parks, and opening it shows that group's places.
		tap(dashboard, 1);
		PlacesActivity places = open(dashboard, PlacesActivity.class);
		assertEquals("Parks", places.getNavTitle());
		assertEquals(List.of("Hill Garden", "River Park"), rows(places, null));
		assertEquals("9 Hill Lane", text(row(places, 0), R.id.tv_sub));
		// Once a position is known the second row shows its distance, here 4.5 km, in the
		// description view.
		assertEquals("4.5 km", text(row(places, 1), R.id.tv_decription));
	}

	@Test
	public void withoutAPositionTheStoredOrderShowsAndTheSearchFiltersByTitle() {
		PlacesActivity places = places(2);
		// Without a position the rows keep stored order and the distance view is hidden, not left
		// empty.
		assertEquals(List.of("River Park", "Hill Garden"), rows(places, null));
		assertEquals(View.GONE, row(places, 0).findViewById(R.id.tv_decription).getVisibility());
		EditText search = (EditText) places.findViewById(R.id.edt);
		// Matching ignores case: "HILL" keeps only Hill Garden.
		search.setText("HILL");
		// The count is polled while idling the looper instead of read at once, since the filtered
		// list is in place only after queued work runs.
		assertTrue(TestSupport.idleUntil(() -> ((ListView) places.findViewById(R.id.list)).getCount() == 1));
		assertEquals("Hill Garden", text(row(places, 0), R.id.tv_title));
		tap(places, 0);
		// Tapping row 0 of the filtered list opens Hill Garden, so the tap follows the filtered
		// position, not the stored one.
		assertEquals("Hill Garden", text(open(places, PlaceDetailActivity.class), R.id.tv_title));
		search.setText("Zoo");
		// A search with no match shows the no-data text and disables the map button.
		assertTrue(TestSupport.idleUntil(() -> places.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE));
		assertFalse(places.findViewById(R.id.btn_map).isEnabled());
	}

	@Test
	public void withoutAListAKnownPositionAndASearchShowTheNoDataText() {
		// The position is set on Commons directly, and the intent carries no group id, so there is
		// no list to show.
		Commons.currentLocation = new LatLng(48.8867, 2.3431);
		PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class, new Intent(getApplication(), PlacesActivity.class)
				.putExtra(PlacesActivity.KEY_TITLE, "Parks")).setup().get();
		assertEquals(View.VISIBLE, places.findViewById(R.id.tv_nodata).getVisibility());
		((EditText) places.findViewById(R.id.edt)).setText("Park");
		// Waiting for the progress bar to hide lets the search finish before the no-data text is
		// checked again.
		assertTrue(TestSupport.idleUntil(() -> places.findViewById(R.id.ln_progressbar).getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, places.findViewById(R.id.tv_nodata).getVisibility());
	}

	@Test
	public void aPlaceShowsItsDetailAndOpensTheDialerAndTheMailApp() {
		PlacesActivity places = places(2);
		// In stored order row 1 is Hill Garden.
		tap(places, 1);
		PlaceDetailActivity detail = open(places, PlaceDetailActivity.class);
		assertEquals("Hill Garden", text(detail, R.id.tv_title));
		assertEquals("A view over the city", text(detail, R.id.tv_decription));
		assertEquals("9 Hill Lane", text(detail, R.id.tv_address));
		detail.findViewById(R.id.tv_phone).performClick();
		// getNextStartedActivity removes the intent it returns, so the mail check below reads the
		// following one.
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// getSchemeSpecificPart drops the scheme and leaves only the number.
		assertEquals("+33 1 00 00 00 22", dial.getData().getSchemeSpecificPart());
		detail.findViewById(R.id.tv_email).performClick();
		assertEquals("place22@example.com", shadowOf(detail).getNextStartedActivity().getData().getSchemeSpecificPart());
	}

	@Test
	public void aMarkerTapOpensOneDetailAtTheTappedPlace() {
		PlacesActivity places = places(1);
		places.findViewById(R.id.btn_map).performClick();
		PlacesMapFragmentActivity mapScreen = open(places, PlacesMapFragmentActivity.class);
		GoogleMap map = ((SupportMapFragment) mapScreen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		// Group 1 has two places, and the map shows one marker for each.
		assertEquals(2, map.getMarkers().size());
		assertEquals(48.8606, map.getCameraPosition().target.latitude, 1e-9);
		// Clicking marker 1 must start exactly one detail screen: next takes it, and the null
		// check below shows no second start.
		map.click(map.getMarkers().get(1));
		Intent detail = next(mapScreen, PlaceDetailActivity.class);
		assertNull(shadowOf(mapScreen).getNextStartedActivity());
		// The detail's "position" extra is the clicked marker's index, 1.
		assertEquals(1, detail.getIntExtra("position", 0));
	}
}
