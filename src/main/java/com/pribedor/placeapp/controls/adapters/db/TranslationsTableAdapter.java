/*
 * Reads and writes the translations table, where each row holds an id, a key and a text value.
 * getTranslation never returns null: when no row has the key, it builds a Translation from the
 * caller's default. BaseWSControl relies on this to word its connection error.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.Translation;

/**
 * The app's texts in the chosen language, by key.
 */
public class TranslationsTableAdapter extends BaseTableAdapter {

	public TranslationsTableAdapter(Context context) {
		super(context, "translations");
	}

	/** The stored text for key, or a Translation holding defaultValue. */
	public Translation getTranslation(final String key, String defaultValue) {
		// The key is bound as a selection argument rather than joined into the query text, so keys
		// that contain quotes need no escaping.
		Translation t = first(ContentProviderDB.COL_KEY + " = ?", new String[] { key }, new RowReader<Translation>() {
			@Override
			public Translation read(Cursor c) {
				return new Translation(getString(c, ContentProviderDB.COL_ID), key, getString(c, ContentProviderDB.COL_VALUE));
			}
		});
		return t != null ? t : new Translation(null, key, defaultValue);
	}

	public void addTranslation(String id, String name, String value) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, id);
		values.put(ContentProviderDB.COL_KEY, name);
		values.put(ContentProviderDB.COL_VALUE, value);
		insert(values);
	}

	public void clearTranslations() {
		delete(null);
	}
}
