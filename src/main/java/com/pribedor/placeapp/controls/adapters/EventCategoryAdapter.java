/*
 * Supplies RowAdapter with each category's logo and title, in that order, for the category list.
 */
package com.pribedor.placeapp.controls.adapters;

import android.content.Context;

import com.pribedor.placeapp.objects.EventCategory;

import java.util.List;

/** The rows of the event categories: logo and title. */
public class EventCategoryAdapter extends RowAdapter<EventCategory> {

	public EventCategoryAdapter(Context context, List<EventCategory> categories) {
		super(context, categories);
	}

	@Override
	protected String[] texts(EventCategory category) {
		return new String[] { category.getLogo(), category.getTitle() };
	}
}
