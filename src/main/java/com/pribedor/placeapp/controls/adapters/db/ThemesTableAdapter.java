/*
 * Stores themes in the themes table grouped by theme category id, with each theme's position taken
 * from its own getOrder. Reads and the narrow clear select a single category, while clearThemes()
 * empties every category.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.Theme;

import java.util.ArrayList;

/**
 * The app's themes, by theme category (0 when the app offers no categories).
 */
public class ThemesTableAdapter extends BaseTableAdapter {

	public ThemesTableAdapter(Context context) {
		super(context, "themes");
	}

	public void addTheme(Theme theme) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_CODE, theme.getCode());
		values.put(ContentProviderDB.COL_TITLE, theme.getTitle());
		values.put(ContentProviderDB.COL_LATITUDE, theme.getLatitude());
		values.put(ContentProviderDB.COL_LONGITUDE, theme.getLongitude());
		values.put(ContentProviderDB.COL_THEME_CATEGORY_ID, theme.getThemeCategoryID());
		// The position comes from the theme, not from a parameter.
		values.put(ContentProviderDB.COL_ORDER, theme.getOrder());
		insert(values);
	}

	public void clearThemes(long themeCategoryId) {
		// Themes of other categories stay in place.
		delete(ContentProviderDB.COL_THEME_CATEGORY_ID + " = ?", String.valueOf(themeCategoryId));
	}

	public void clearThemes() {
		delete(null);
	}

	public ArrayList<Theme> getThemes(long themeCategoryId) {
		// Only the given category's themes are read, sorted by order. Each row yields a Theme with
		// only its title set, because the reader reads no other column.
		return list(ContentProviderDB.COL_THEME_CATEGORY_ID + " = ?", new String[] { String.valueOf(themeCategoryId) },
				ContentProviderDB.COL_ORDER, new RowReader<Theme>() {
					@Override
					public Theme read(Cursor c) {
						Theme theme = new Theme();
						theme.setTitle(getString(c, ContentProviderDB.COL_TITLE));
						return theme;
					}
				});
	}
}
