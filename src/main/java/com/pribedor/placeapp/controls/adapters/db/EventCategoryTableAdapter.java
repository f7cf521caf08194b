/*
 * Stores the event categories in event_category, each with an id, a title, a logo and a position
 * that getEventCategories sorts by.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.EventCategory;

import java.util.ArrayList;

/**
 * The event categories.
 */
public class EventCategoryTableAdapter extends BaseTableAdapter {

	public EventCategoryTableAdapter(Context context) {
		super(context, "event_category");
	}

	public ArrayList<EventCategory> getEventCategories() {
		// All categories come back, and an empty table gives an empty list.
		return list(null, null, ContentProviderDB.COL_ORDER, new RowReader<EventCategory>() {
			@Override
			public EventCategory read(Cursor c) {
				EventCategory category = new EventCategory();
				category.setId(getLong(c, ContentProviderDB.COL_ID));
				category.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				// The logo is kept in the photo column, so addEventCategory and this reader must
				// keep using the same column for it.
				category.setLogo(getString(c, ContentProviderDB.COL_PHOTO));
				return category;
			}
		});
	}

	public void addEventCategory(EventCategory category, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, category.getId());
		values.put(ContentProviderDB.COL_TITLE, category.getTitle());
		values.put(ContentProviderDB.COL_PHOTO, category.getLogo());
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public void clearEventCategories() {
		// Removes every category row of this table.
		delete(null);
	}
}
