/*
 * Keeps theme categories in theme_categories with a position given by the caller, and returns all
 * of them sorted by that position.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.ThemeCategory;

import java.util.ArrayList;

/**
 * The categories of the app's themes.
 */
public class ThemeCategoriesTableAdapter extends BaseTableAdapter {

	public ThemeCategoriesTableAdapter(Context context) {
		super(context, "theme_categories");
	}

	/**
	 * order decides where the category appears in getThemeCategories. There is no duplicate check,
	 * so adding the same category again stores a second row.
	 */
	public void addThemeCategory(ThemeCategory category, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, category.getID());
		values.put(ContentProviderDB.COL_TITLE, category.getTitle());
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public void clearThemeCategories() {
		// A null selection removes every theme category.
		delete(null);
	}

	public ArrayList<ThemeCategory> getThemeCategories() {
		return list(null, null, ContentProviderDB.COL_ORDER, new RowReader<ThemeCategory>() {
			@Override
			public ThemeCategory read(Cursor c) {
				ThemeCategory category = new ThemeCategory();
				category.setID(getLong(c, ContentProviderDB.COL_ID));
				category.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				return category;
			}
		});
	}
}
