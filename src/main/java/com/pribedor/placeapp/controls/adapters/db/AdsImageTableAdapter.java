/*
 * Stores and reads the images of each ad in the ads_images table, keyed by the ad's id in
 * COL_ADS_ID. All access goes through BaseTableAdapter's insert, list and delete.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.AdsImage;

import java.util.ArrayList;

/**
 * The images of each annonceo ad (ads_images).
 */
public class AdsImageTableAdapter extends BaseTableAdapter {

	public AdsImageTableAdapter(Context context) {
		super(context, "ads_images");
	}

	public void add(AdsImage image, long adsId) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, image.getId());
		values.put(ContentProviderDB.COL_TITLE, image.getTitle());
		values.put(ContentProviderDB.COL_PHOTO, image.getPhoto());
		values.put(ContentProviderDB.COL_ADS_ID, adsId);
		// Every image gets order 0, so getImages sorts by rowid rather than by this column.
		values.put(ContentProviderDB.COL_ORDER, 0);
		insert(values);
	}

	public ArrayList<AdsImage> getImages(long adsId) {
		// The ad id is passed as a selection argument, not pasted into the where text.
		return list(ContentProviderDB.COL_ADS_ID + " = ?", new String[] { String.valueOf(adsId) }, "rowid", new RowReader<AdsImage>() {
			@Override
			public AdsImage read(Cursor c) {
				AdsImage i = new AdsImage();
				i.setId(getLong(c, ContentProviderDB.COL_ID));
				i.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				i.setPhoto(getString(c, ContentProviderDB.COL_PHOTO));
				return i;
			}
		});
	}

	public void clear(long adsId) {
		// Removes only the images of that ad; clear() below removes every image.
		delete(ContentProviderDB.COL_ADS_ID + " = ?", String.valueOf(adsId));
	}

	public void clear() {
		delete(null);
	}
}
