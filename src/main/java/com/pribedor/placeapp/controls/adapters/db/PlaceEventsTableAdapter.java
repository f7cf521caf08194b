/*
 * Stores the events of places in place_events. It reuses EventsTableAdapter's row reader and
 * column mapping, so rows here have the same shape as event rows there, and they come back sorted
 * by the order given to addEvent.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.Context;

import com.pribedor.placeapp.objects.Event;

import java.util.List;

/**
 * The place events, stored with the places.
 */
public class PlaceEventsTableAdapter extends BaseTableAdapter {

	public PlaceEventsTableAdapter(Context context) {
		super(context, "place_events");
	}

	public List<Event> getEvents() {
		return list(null, null, ContentProviderDB.COL_ORDER, EventsTableAdapter.READER);
	}

	public void addEvent(Event event, int order) {
		insert(EventsTableAdapter.placeValues(event, order));
	}

	public void clearEvents() {
		delete(null);
	}
}
