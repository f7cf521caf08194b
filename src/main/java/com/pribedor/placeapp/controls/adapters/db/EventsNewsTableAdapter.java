/*
 * Stores the slider's events and news in events_news_home. addEvent flattens each item, with its
 * position, into one row, getAll reads every row back sorted by that position, and clear empties
 * the table. Unlike the other tables here, the id is read back as text.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.EventNews;

import java.util.List;

/**
 * The events and news of the slider home page.
 */
public class EventsNewsTableAdapter extends BaseTableAdapter {

	public EventsNewsTableAdapter(Context context) {
		super(context, "events_news_home");
	}

	public List<EventNews> getAll() {
		return list(null, null, ContentProviderDB.COL_ORDER, new RowReader<EventNews>() {
			@Override
			public EventNews read(Cursor c) {
				EventNews item = new EventNews();
				item.setId(getString(c, ContentProviderDB.COL_ID));
				item.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				item.setDescription(getString(c, ContentProviderDB.COL_DESCRIPTION));
				item.setStartDate(getLong(c, ContentProviderDB.COL_START_DATE));
				item.setEndDate(getLong(c, ContentProviderDB.COL_END_DATE));
				item.setPhoto(getString(c, ContentProviderDB.COL_PHOTO));
				// Hour and minute are read with getInt and are 0 when the column is missing.
				item.setHour(getInt(c, ContentProviderDB.COL_HOUR));
				item.setMinute(getInt(c, ContentProviderDB.COL_MINUTE));
				item.setVideo(getString(c, ContentProviderDB.COL_VIDEO));
				item.setUrl(getString(c, ContentProviderDB.COL_URL));
				item.setText(getString(c, ContentProviderDB.COL_TEXT));
				// The type is kept so the slider can tell an event ("EV") from other items when
				// one is tapped.
				item.setType(getString(c, ContentProviderDB.COL_TYPE));
				return item;
			}
		});
	}

	public void addEvent(EventNews item, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, item.getId());
		values.put(ContentProviderDB.COL_TITLE, item.getTitle());
		values.put(ContentProviderDB.COL_DESCRIPTION, item.getDescription());
		values.put(ContentProviderDB.COL_START_DATE, item.getStartDate());
		values.put(ContentProviderDB.COL_END_DATE, item.getEndDate());
		values.put(ContentProviderDB.COL_PHOTO, item.getPhoto());
		values.put(ContentProviderDB.COL_HOUR, item.getHour());
		values.put(ContentProviderDB.COL_MINUTE, item.getMinute());
		values.put(ContentProviderDB.COL_VIDEO, item.getVideo());
		values.put(ContentProviderDB.COL_URL, item.getUrl());
		values.put(ContentProviderDB.COL_TEXT, item.getText());
		values.put(ContentProviderDB.COL_TYPE, item.getType());
		// getAll sorts by this value; items with equal order come back in no set order.
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public void clear() {
		// Removes every item at once; there is no per-item delete.
		delete(null);
	}
}
