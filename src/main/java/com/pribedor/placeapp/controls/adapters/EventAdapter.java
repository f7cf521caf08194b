/*
 * Supplies RowAdapter with each event's photo, title and dates text. The static dates method is
 * also used by EventDetailActivity.
 */
package com.pribedor.placeapp.controls.adapters;

import android.content.Context;

import com.pribedor.placeapp.objects.Event;

import java.util.List;

/** The rows of an event list: photo, title and dates. */
public class EventAdapter extends RowAdapter<Event> {

	public EventAdapter(Context context, List<Event> events) {
		super(context, events);
	}

	@Override
	protected String[] texts(Event event) {
		return new String[] { event.getPhoto(), event.getTitle(), dates(event) };
	}

	/** "start - end", or the start alone when the event ends that day or has no end. */
	public static String dates(Event event) {
		String start = date(event.getStartDate());
		// An end date of 0 or less counts as none. The dates are compared as formatted text, so an
		// end that formats the same as the start is shown only once.
		String end = event.getEndDate() > 0 ? date(event.getEndDate()) : start;
		return start.equals(end) ? start : start + " - " + end;
	}
}
