/*
 * Stores the events of each category in the events table and lends its row reader and writers to
 * the other event tables. Writing is layered: values fills the base columns, placeValues adds the
 * place columns on top, and addEvent adds the category id, hour and minute before inserting.
 * READER reads every column that any of these writes, leaving null or 0 where a table lacks one.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.Event;

import java.util.List;

/**
 * The events of each event category; its row reading and writing serve the other event tables.
 */
public class EventsTableAdapter extends BaseTableAdapter {

	/** Reads every event column that the row's table has. */
	static final RowReader<Event> READER = new RowReader<Event>() {
		@Override
		public Event read(Cursor c) {
			Event e = new Event();
			e.setId(getLong(c, ContentProviderDB.COL_ID));
			e.setTitle(getString(c, ContentProviderDB.COL_TITLE));
			e.setDescription(getString(c, ContentProviderDB.COL_DESCRIPTION));
			e.setStartDate(getLong(c, ContentProviderDB.COL_START_DATE));
			e.setEndDate(getLong(c, ContentProviderDB.COL_END_DATE));
			e.setPhoto(getString(c, ContentProviderDB.COL_PHOTO));
			e.setPhotoUrl(getString(c, ContentProviderDB.COL_PHOTO_URL));
			e.setAddress(getString(c, ContentProviderDB.COL_ADDRESS));
			e.setAddressType(getInt(c, ContentProviderDB.COL_ADDRESS_TYPE));
			e.setCity(getString(c, ContentProviderDB.COL_CITY));
			e.setZip(getString(c, ContentProviderDB.COL_ZIP));
			e.setLocation(getString(c, ContentProviderDB.COL_LOCATION));
			e.setLocationBillet(getString(c, ContentProviderDB.COL_LOCATION_BILLET));
			// Latitude and longitude go through getDouble, which gives 0 when the column is
			// missing.
			e.setLatitude(getDouble(c, ContentProviderDB.COL_LATITUDE));
			e.setLongitude(getDouble(c, ContentProviderDB.COL_LONGITUDE));
			e.setSound(getString(c, ContentProviderDB.COL_SOUND));
			e.setUrl(getString(c, ContentProviderDB.COL_URL));
			e.setVideo(getString(c, ContentProviderDB.COL_VIDEO));
			e.setHour(getInt(c, ContentProviderDB.COL_HOUR));
			e.setMinute(getInt(c, ContentProviderDB.COL_MINUTE));
			return e;
		}
	};

	public EventsTableAdapter(Context context) {
		super(context, "events");
	}

	/**
	 * Uses the same fallback as BaseTableAdapter's getters: a missing column gives 0, so READER
	 * also works on tables without coordinates.
	 */
	static double getDouble(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? 0 : c.getDouble(i);
	}

	/** The columns of the events home table. */
	static ContentValues values(Event event, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, event.getId());
		values.put(ContentProviderDB.COL_TITLE, event.getTitle());
		values.put(ContentProviderDB.COL_DESCRIPTION, event.getDescription());
		values.put(ContentProviderDB.COL_START_DATE, event.getStartDate());
		values.put(ContentProviderDB.COL_END_DATE, event.getEndDate());
		values.put(ContentProviderDB.COL_PHOTO, event.getPhoto());
		// Only the base columns and the order are set here; hour and minute are left to addEvent.
		values.put(ContentProviderDB.COL_ORDER, order);
		return values;
	}

	/** The columns of the place events table. */
	static ContentValues placeValues(Event event, int order) {
		ContentValues values = values(event, order);
		values.put(ContentProviderDB.COL_PHOTO_URL, event.getPhotoUrl());
		values.put(ContentProviderDB.COL_ADDRESS, event.getAddress());
		values.put(ContentProviderDB.COL_ADDRESS_TYPE, event.getAddressType());
		values.put(ContentProviderDB.COL_CITY, event.getCity());
		values.put(ContentProviderDB.COL_ZIP, event.getZip());
		values.put(ContentProviderDB.COL_LOCATION, event.getLocation());
		values.put(ContentProviderDB.COL_LOCATION_BILLET, event.getLocationBillet());
		// Coordinates are stored as their decimal text, so 48.5 becomes "48.5", and they are read
		// back with getDouble.
		values.put(ContentProviderDB.COL_LATITUDE, String.valueOf(event.getLatitude()));
		values.put(ContentProviderDB.COL_LONGITUDE, String.valueOf(event.getLongitude()));
		values.put(ContentProviderDB.COL_SOUND, event.getSound());
		values.put(ContentProviderDB.COL_URL, event.getUrl());
		values.put(ContentProviderDB.COL_VIDEO, event.getVideo());
		return values;
	}

	public List<Event> getEvents(long categoryId) {
		return list(ContentProviderDB.COL_CATEGORY_ID + " = ?", new String[] { String.valueOf(categoryId) },
				ContentProviderDB.COL_ORDER, READER);
	}

	/** The events of every category, category by category. */
	public List<Event> getAllEvents() {
		// Example: two events of category 1 with orders 0 and 1 come before the order-0 event of
		// category 2.
		return list(null, null, ContentProviderDB.COL_CATEGORY_ID + ", " + ContentProviderDB.COL_ORDER, READER);
	}

	public void addEvent(Event event, long categoryId, int order) {
		// The category id, hour and minute are added on top of placeValues, so the inserted row
		// holds every column READER reads.
		ContentValues values = placeValues(event, order);
		values.put(ContentProviderDB.COL_CATEGORY_ID, categoryId);
		values.put(ContentProviderDB.COL_HOUR, event.getHour());
		values.put(ContentProviderDB.COL_MINUTE, event.getMinute());
		insert(values);
	}

	public void clearEvents(long categoryId) {
		// Only that category's events are removed; clearEvents() removes all of them.
		delete(ContentProviderDB.COL_CATEGORY_ID + " = ?", String.valueOf(categoryId));
	}

	public void clearEvents() {
		delete(null);
	}
}
