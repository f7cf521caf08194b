/*
 * Keeps the top-level ad themes in ads_themes as SubTheme objects with an id, a title and a logo.
 * Themes are written one row at a time with a position and read back all together, sorted by that
 * position.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.SubTheme;

import java.util.ArrayList;

/**
 * The annonceo themes (ads_themes).
 */
public class AdsThemeTableAdapter extends BaseTableAdapter {

	public AdsThemeTableAdapter(Context context) {
		super(context, "ads_themes");
	}

	public void addTheme(SubTheme theme, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, theme.getID());
		values.put(ContentProviderDB.COL_TITLE, theme.getTitle());
		values.put(ContentProviderDB.COL_LOGO, theme.getLogo());
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public ArrayList<SubTheme> getThemes() {
		// No selection is given, so every stored theme is returned, or an empty list when there
		// are none.
		return list(null, null, ContentProviderDB.COL_ORDER, new RowReader<SubTheme>() {
			@Override
			public SubTheme read(Cursor c) {
				SubTheme t = new SubTheme();
				t.setID(getLong(c, ContentProviderDB.COL_ID));
				t.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				t.setLogo(getString(c, ContentProviderDB.COL_LOGO));
				return t;
			}
		});
	}

	public void clear() {
		// Removes every theme through this table's URI.
		delete(null);
	}
}
