/*
 * Keeps the ads of each sub-theme in ads_item. add flattens an ad into one row with its sub-theme
 * id and position, and getAds rebuilds a sub-theme's ads sorted by that position. clear removes
 * one sub-theme's ads or all of them. Reading relies on BaseTableAdapter's helpers, which give
 * null or 0 for any column the cursor lacks.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.AdsItem;

import java.util.ArrayList;

/**
 * The annonceo ads of each sub-theme (ads_item).
 */
public class AdsTableAdapter extends BaseTableAdapter {

	public AdsTableAdapter(Context context) {
		super(context, "ads_item");
	}

	public void add(AdsItem item, long subThemeId, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, item.getId());
		values.put(ContentProviderDB.COL_TYPE, item.getType());
		values.put(ContentProviderDB.COL_DATE, item.getDate());
		values.put(ContentProviderDB.COL_PRICE, item.getPrice());
		values.put(ContentProviderDB.COL_TITLE, item.getTitle());
		values.put(ContentProviderDB.COL_EMAIL, item.getEmail());
		values.put(ContentProviderDB.COL_PHONE, item.getPhone());
		values.put(ContentProviderDB.COL_DESCRIPTION, item.getDescription());
		values.put(ContentProviderDB.COL_VIDEO, item.getVideo());
		values.put(ContentProviderDB.COL_FILE, item.getFile());
		values.put(ContentProviderDB.COL_SOUND, item.getSound());
		values.put(ContentProviderDB.COL_CREATOR_NAME, item.getCreatorName());
		values.put(ContentProviderDB.COL_PHOTO, item.getPhoto());
		// The flag is stored as 1 or 0, not through toFlag, so it must be read back with getInt as
		// getAds does, not with getBoolean.
		values.put(ContentProviderDB.COL_IS_SHOW_CONTACT, item.isShowContact() ? 1 : 0);
		values.put(ContentProviderDB.COL_NAME_CONTACT, item.getNameContact());
		values.put(ContentProviderDB.COL_SUB_THEME_ID, subThemeId);
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public ArrayList<AdsItem> getAds(long subThemeId) {
		// The sub-theme id travels as a selection argument; rows with equal order come back in no
		// set order.
		return list(ContentProviderDB.COL_SUB_THEME_ID + " = ?", new String[] { String.valueOf(subThemeId) }, ContentProviderDB.COL_ORDER, new RowReader<AdsItem>() {
			@Override
			public AdsItem read(Cursor c) {
				AdsItem a = new AdsItem();
				a.setId(getLong(c, ContentProviderDB.COL_ID));
				a.setDate(getLong(c, ContentProviderDB.COL_DATE));
				a.setPrice(getString(c, ContentProviderDB.COL_PRICE));
				a.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				a.setEmail(getString(c, ContentProviderDB.COL_EMAIL));
				a.setPhone(getString(c, ContentProviderDB.COL_PHONE));
				a.setDescription(getString(c, ContentProviderDB.COL_DESCRIPTION));
				a.setCreatorName(getString(c, ContentProviderDB.COL_CREATOR_NAME));
				a.setPhoto(getString(c, ContentProviderDB.COL_PHOTO));
				// Any stored value other than 1 reads as false.
				a.setShowContact(getInt(c, ContentProviderDB.COL_IS_SHOW_CONTACT) == 1);
				a.setNameContact(getString(c, ContentProviderDB.COL_NAME_CONTACT));
				return a;
			}
		});
	}

	public void clear(long subThemeId) {
		// Leaves the ads of every other sub-theme id in place.
		delete(ContentProviderDB.COL_SUB_THEME_ID + " = ?", String.valueOf(subThemeId));
	}

	public void clear() {
		delete(null);
	}
}
