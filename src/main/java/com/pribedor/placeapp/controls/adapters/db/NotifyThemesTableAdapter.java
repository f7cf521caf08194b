/*
 * Stores notification themes in notify_themes, each with an id, a title and an email, and returns
 * them in the order they were added.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.NotifyTheme;

import java.util.ArrayList;

/**
 * The themes a notification can be sent about.
 */
public class NotifyThemesTableAdapter extends BaseTableAdapter {

	public NotifyThemesTableAdapter(Context context) {
		super(context, "notify_themes");
	}

	/**
	 * No order column is written, so getThemes relies on rowid for the sequence.
	 */
	public void addTheme(NotifyTheme theme) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, theme.getId());
		values.put(ContentProviderDB.COL_TITLE, theme.getTitle());
		values.put(ContentProviderDB.COL_EMAIL, theme.getEmail());
		insert(values);
	}

	public ArrayList<NotifyTheme> getThemes() {
		// Sorting by SQLite's rowid returns themes in the order addTheme was called.
		return list(null, null, "rowid", new RowReader<NotifyTheme>() {
			@Override
			public NotifyTheme read(Cursor c) {
				NotifyTheme t = new NotifyTheme();
				t.setId(getString(c, ContentProviderDB.COL_ID));
				t.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				t.setEmail(getString(c, ContentProviderDB.COL_EMAIL));
				return t;
			}
		});
	}

	public void clear() {
		// A null selection removes every theme.
		delete(null);
	}
}
