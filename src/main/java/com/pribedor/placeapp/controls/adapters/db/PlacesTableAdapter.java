/*
 * Keeps places in the places table, with each row carrying its group's id, title and logo, so
 * groups have no table of their own and are rebuilt from the places. READER turns a row into a
 * Place for every query here, and getPlaceGroups builds on getPlaces. Coordinates are written as
 * strings and read back through EventsTableAdapter.getDouble.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.Place;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The places, each in its place group.
 */
public class PlacesTableAdapter extends BaseTableAdapter {

	/**
	 * Shared by every read so that all queries return fully filled places. A column added to
	 * addPlace needs its setter here as well, or it is never read back.
	 */
	private static final RowReader<Place> READER = new RowReader<Place>() {
		@Override
		public Place read(Cursor c) {
			Place place = new Place();
			place.setArticleID(getLong(c, ContentProviderDB.COL_ARTICLE_ID));
			place.setTitle(getString(c, ContentProviderDB.COL_TITLE));
			place.setIntroduce(getString(c, ContentProviderDB.COL_INTRODUCE));
			// Latitude and longitude are stored as text (see addPlace), so they are parsed back
			// with the events adapter's helper.
			place.setLatitude(EventsTableAdapter.getDouble(c, ContentProviderDB.COL_LATITUDE));
			place.setLongitude(EventsTableAdapter.getDouble(c, ContentProviderDB.COL_LONGITUDE));
			place.setPhone(getString(c, ContentProviderDB.COL_PHONE));
			place.setEmail(getString(c, ContentProviderDB.COL_EMAIL));
			place.setAddress(getString(c, ContentProviderDB.COL_ADDRESS));
			place.setPhoto(getString(c, ContentProviderDB.COL_PHOTO));
			place.setGroupID(getLong(c, ContentProviderDB.COL_PLACE_GROUP_ID));
			place.setGroupTitle(getString(c, ContentProviderDB.COL_PLACE_GROUP_TITLE));
			place.setGroupLogo(getString(c, ContentProviderDB.COL_PLACE_GROUP_LOGO));
			place.setCategoryID(getLong(c, ContentProviderDB.COL_PLACE_CATEGORY_ID));
			place.setVersion(getInt(c, ContentProviderDB.COL_VERSION));
			place.setCity(getString(c, ContentProviderDB.COL_CITY));
			place.setCityCP(getString(c, ContentProviderDB.COL_CITY_CP));
			return place;
		}
	};

	public PlacesTableAdapter(Context context) {
		super(context, "places");
	}

	/**
	 * Returns all places across every group, sorted by the order given to addPlace.
	 */
	public ArrayList<Place> getPlaces() {
		return list(null, null, ContentProviderDB.COL_ORDER, READER);
	}

	/** The places of the group, in their order. */
	public ArrayList<Place> getPlacesByGroupID(long groupId) {
		// The group id is bound as a string, and the same order sort as getPlaces applies.
		return list(ContentProviderDB.COL_PLACE_GROUP_ID + " = ?", new String[] { String.valueOf(groupId) },
				ContentProviderDB.COL_ORDER, READER);
	}

	/** The groups, each as its first place (which carries the group's id, title and logo). */
	public ArrayList<Place> getPlaceGroups() {
		// A LinkedHashMap keeps groups in the order they are first met and lets the first place of
		// each group represent it.
		LinkedHashMap<Long, Place> groups = new LinkedHashMap<Long, Place>();
		for (Place place : getPlaces()) {
			// The check keeps the first place seen for each group. For example, places in order
			// (A, group 5), (B, group 3), (C, group 5) give [A, B], because C is skipped once
			// group 5 already holds A.
			if (!groups.containsKey(place.getGroupID())) {
				groups.put(place.getGroupID(), place);
			}
		}
		return new ArrayList<Place>(groups.values());
	}

	public void addPlace(Place place, int order) {
		ContentValues values = new ContentValues();
		// Places are keyed by article id; no COL_ID value is written.
		values.put(ContentProviderDB.COL_ARTICLE_ID, place.getArticleID());
		values.put(ContentProviderDB.COL_TITLE, place.getTitle());
		values.put(ContentProviderDB.COL_INTRODUCE, place.getIntroduce());
		// String.valueOf turns 48.5 into "48.5", so the read side must parse text back into a
		// double.
		values.put(ContentProviderDB.COL_LATITUDE, String.valueOf(place.getLatitude()));
		values.put(ContentProviderDB.COL_LONGITUDE, String.valueOf(place.getLongitude()));
		values.put(ContentProviderDB.COL_PHONE, place.getPhone());
		values.put(ContentProviderDB.COL_EMAIL, place.getEmail());
		values.put(ContentProviderDB.COL_ADDRESS, place.getAddress());
		values.put(ContentProviderDB.COL_PHOTO, place.getPhoto());
		values.put(ContentProviderDB.COL_PLACE_GROUP_ID, place.getGroupID());
		values.put(ContentProviderDB.COL_PLACE_GROUP_TITLE, place.getGroupTitle());
		values.put(ContentProviderDB.COL_PLACE_GROUP_LOGO, place.getGroupLogo());
		values.put(ContentProviderDB.COL_PLACE_CATEGORY_ID, place.getCategoryID());
		values.put(ContentProviderDB.COL_VERSION, place.getVersion());
		values.put(ContentProviderDB.COL_CITY, place.getCity());
		values.put(ContentProviderDB.COL_CITY_CP, place.getCityCP());
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public void clearPlace() {
		// A null selection removes every place, and with it every group.
		delete(null);
	}
}
