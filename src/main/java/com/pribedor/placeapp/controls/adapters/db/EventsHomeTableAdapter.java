/*
 * Keeps the events of the home page in events_home, using EventsTableAdapter's row writer and
 * reader. values writes only the base columns, so the place fields and the time read back as null
 * or 0.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.Context;

import com.pribedor.placeapp.objects.Event;

import java.util.List;

/**
 * The events of the events home page.
 */
public class EventsHomeTableAdapter extends BaseTableAdapter {

	public EventsHomeTableAdapter(Context context) {
		super(context, "events_home");
	}

	public List<Event> getEvents() {
		return list(null, null, ContentProviderDB.COL_ORDER, EventsTableAdapter.READER);
	}

	public void addEvent(Event event, int order) {
		insert(EventsTableAdapter.values(event, order));
	}

	public void clearEvents() {
		delete(null);
	}
}
