/*
 * Stores the gallery categories in gallery_categories and reads them back in the order they were
 * added. clear empties the whole table, because there is no delete for a single category.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.GalleryCategory;

import java.util.ArrayList;

/**
 * The categories of the picture gallery.
 */
public class GalleryCategoriesTableAdapter extends BaseTableAdapter {

	public GalleryCategoriesTableAdapter(Context context) {
		super(context, "gallery_categories");
	}

	public void add(GalleryCategory category) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, category.getId());
		values.put(ContentProviderDB.COL_TITLE, category.getTitle());
		values.put(ContentProviderDB.COL_LOGO, category.getLogo());
		// Every row gets order 0, so sorting on the order column could not give a stable sequence.
		// getCategories sorts by rowid instead.
		values.put(ContentProviderDB.COL_ORDER, 0);
		insert(values);
	}

	public ArrayList<GalleryCategory> getCategories() {
		// SQLite's rowid grows with each insert, so categories come back in the order add was
		// called.
		return list(null, null, "rowid", new RowReader<GalleryCategory>() {
			@Override
			public GalleryCategory read(Cursor c) {
				GalleryCategory g = new GalleryCategory();
				g.setId(getLong(c, ContentProviderDB.COL_ID));
				g.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				g.setLogo(getString(c, ContentProviderDB.COL_LOGO));
				return g;
			}
		});
	}

	public void clear() {
		// A null selection matches every row, so all categories are removed.
		delete(null);
	}
}
