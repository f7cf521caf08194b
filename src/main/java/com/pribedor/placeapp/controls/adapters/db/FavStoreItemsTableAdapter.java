/*
 * Keeps favourite store items per app code in the fav_store_items table, copying each item's
 * display fields into the row so that favourites can be listed on their own. addFavorite always
 * calls removeFavorite first, and both go through WHERE, so a favourite is identified by its item
 * id, store id and app code together.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.StoreItem;

import java.util.ArrayList;

/**
 * The favourite store items of each app code.
 */
public class FavStoreItemsTableAdapter extends BaseTableAdapter {

	/**
	 * Sub-category is not part of the match, so for one app code an item id in a store counts as a
	 * single favourite whichever sub-category it came from. Arguments must be bound in the order
	 * id, store id, app code.
	 */
	private static final String WHERE = ContentProviderDB.COL_ID + " = ? AND " + ContentProviderDB.COL_STORE_ID + " = ? AND "
			+ ContentProviderDB.COL_APP_CODE + " = ?";

	public FavStoreItemsTableAdapter(Context context) {
		super(context, "fav_store_items");
	}

	/** The app's favourites, oldest first. */
	public ArrayList<StoreItem> getFavorites(String appCode) {
		// Only rows of the given app code are read. The order column that addFavorite writes is
		// not read back into the item.
		return list(ContentProviderDB.COL_APP_CODE + " = ?", new String[] { appCode }, null, new RowReader<StoreItem>() {
			@Override
			public StoreItem read(Cursor c) {
				StoreItem item = new StoreItem();
				item.setID(getLong(c, ContentProviderDB.COL_ID));
				item.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				item.setDescription(getString(c, ContentProviderDB.COL_DESCRIPTION));
				item.setUrl(getString(c, ContentProviderDB.COL_URL));
				item.setPrice(getString(c, ContentProviderDB.COL_PRICE));
				item.setLogo(getString(c, ContentProviderDB.COL_LOGO));
				item.setSubCategoryID(getLong(c, ContentProviderDB.COL_SUB_STORE_CATEGORY_ID));
				item.setStoreID(getInt(c, ContentProviderDB.COL_STORE_ID));
				return item;
			}
		});
	}

	/** Adds the item to the app's favourites, once. */
	public void addFavorite(StoreItem item, String appCode) {
		// Deleting the matching row first makes a repeated add replace the old copy instead of
		// duplicating it. For example, adding item 7 of store 2 twice for app code "A" leaves one
		// row holding the second call's title and price.
		removeFavorite(item, appCode);
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, item.getID());
		values.put(ContentProviderDB.COL_TITLE, item.getTitle());
		values.put(ContentProviderDB.COL_DESCRIPTION, item.getDescription());
		values.put(ContentProviderDB.COL_URL, item.getUrl());
		values.put(ContentProviderDB.COL_PRICE, item.getPrice());
		values.put(ContentProviderDB.COL_LOGO, item.getLogo());
		values.put(ContentProviderDB.COL_SUB_STORE_CATEGORY_ID, item.getSubCategoryID());
		values.put(ContentProviderDB.COL_STORE_ID, item.getStoreID());
		values.put(ContentProviderDB.COL_APP_CODE, appCode);
		values.put(ContentProviderDB.COL_ORDER, item.getOrder());
		insert(values);
	}

	public void removeFavorite(StoreItem item, String appCode) {
		delete(WHERE, String.valueOf(item.getID()), String.valueOf(item.getStoreID()), appCode);
	}
}
