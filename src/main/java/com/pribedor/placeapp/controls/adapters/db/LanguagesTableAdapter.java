/*
 * Keeps the app's languages in the languages table with a position given by the caller, and
 * returns them sorted by that position.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.Language;

import java.util.ArrayList;

/**
 * The languages the app offers.
 */
public class LanguagesTableAdapter extends BaseTableAdapter {

	public LanguagesTableAdapter(Context context) {
		super(context, "languages");
	}

	/**
	 * order is the value getLanguages sorts by. Rows with equal values come back in an order
	 * chosen by the database.
	 */
	public void addLanguage(Language language, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, language.getId());
		values.put(ContentProviderDB.COL_TITLE, language.getTitle());
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public void clearLanguages() {
		// A null selection removes every language.
		delete(null);
	}

	public ArrayList<Language> getLanguages() {
		return list(null, null, ContentProviderDB.COL_ORDER, new RowReader<Language>() {
			@Override
			public Language read(Cursor c) {
				Language language = new Language();
				// Language ids are read as strings, unlike the numeric ids used in most other
				// tables here.
				language.setId(getString(c, ContentProviderDB.COL_ID));
				language.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				return language;
			}
		});
	}
}
