/*
 * Stores key and value pairs in the configs table. getConfig looks a key up through first, and the
 * two-argument form falls back to a default value.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * The app's configs: one value a key.
 */
public class ConfigsTableAdapter extends BaseTableAdapter {

	public ConfigsTableAdapter(Context context) {
		super(context, "configs");
	}

	/** The stored value, or null. */
	public String getConfig(String key) {
		return first(ContentProviderDB.COL_KEY + " = ?", new String[] { key }, new RowReader<String>() {
			@Override
			public String read(Cursor c) {
				return getString(c, ContentProviderDB.COL_VALUE);
			}
		});
	}

	/** The stored value, or defaultValue when none is stored. */
	public String getConfig(String key, String defaultValue) {
		String value = getConfig(key);
		// A stored null value also yields the default.
		return value != null ? value : defaultValue;
	}

	public void addConfig(String key, String value) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_KEY, key);
		values.put(ContentProviderDB.COL_VALUE, value);
		// An existing row with the same key is not replaced; with duplicates, getConfig returns
		// whichever row the query yields first, since no order is given.
		insert(values);
	}

	public void clearConfig() {
		delete(null);
	}
}
