/*
 * Keeps every gallery picture in the single pictures table, keyed by category id, with the flat
 * gallery being the set stored under category 0. Reads and the per-category clear select by that
 * column, and pictures come back in the order they were added.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.Picture;

import java.util.ArrayList;

/**
 * The gallery pictures: the flat gallery (category 0) and those of each category.
 */
public class PicturesTableAdapter extends BaseTableAdapter {

	public PicturesTableAdapter(Context context) {
		super(context, "pictures");
	}

	/** The pictures of the flat gallery, in the order stored. */
	public ArrayList<Picture> getPictures() {
		// Returns the flat gallery only if its pictures were added with a getCatId of 0, since
		// addPicture stores that value unchanged.
		return getPictures(0);
	}

	/** The pictures of a gallery category. */
	public ArrayList<Picture> getPictures(long categoryId) {
		// The category id is bound as a string. Rows are sorted by rowid because addPicture writes
		// order 0 for every picture, so insertion order is the only sequence available.
		return list(ContentProviderDB.COL_CATEGORY_ID + " = ?", new String[] { String.valueOf(categoryId) }, "rowid", new RowReader<Picture>() {
			@Override
			public Picture read(Cursor c) {
				Picture p = new Picture();
				p.setId(getLong(c, ContentProviderDB.COL_ID));
				p.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				p.setArticleID(getLong(c, ContentProviderDB.COL_ARTICLE_ID));
				p.setUrl(getString(c, ContentProviderDB.COL_URL));
				p.setCity(getString(c, ContentProviderDB.COL_CITY));
				p.setCityCp(getString(c, ContentProviderDB.COL_CITY_CP));
				return p;
			}
		});
	}

	public void addPicture(Picture picture) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, picture.getId());
		values.put(ContentProviderDB.COL_TITLE, picture.getTitle());
		values.put(ContentProviderDB.COL_ARTICLE_ID, picture.getArticleID());
		values.put(ContentProviderDB.COL_URL, picture.getUrl());
		values.put(ContentProviderDB.COL_CITY, picture.getCity());
		values.put(ContentProviderDB.COL_CITY_CP, picture.getCityCp());
		// This value decides which getPictures call returns the picture.
		values.put(ContentProviderDB.COL_CATEGORY_ID, picture.getCatId());
		values.put(ContentProviderDB.COL_ORDER, 0);
		insert(values);
	}

	public void clearPictures(long categoryId) {
		// Clears one category, 0 for the flat gallery, and leaves the other categories in place.
		delete(ContentProviderDB.COL_CATEGORY_ID + " = ?", String.valueOf(categoryId));
	}

	public void clearPictures() {
		delete(null);
	}
}
