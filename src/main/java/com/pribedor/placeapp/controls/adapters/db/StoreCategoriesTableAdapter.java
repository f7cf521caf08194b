/*
 * Keeps each store's categories in store_categories, keyed by store id, and reads them back one
 * store at a time, sorted by the order each category carries. Clearing works for one store or for
 * the whole table.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.StoreCategory;

import java.util.ArrayList;

/**
 * The categories of each store.
 */
public class StoreCategoriesTableAdapter extends BaseTableAdapter {

	public StoreCategoriesTableAdapter(Context context) {
		super(context, "store_categories");
	}

	/** The store's categories in their order. */
	public ArrayList<StoreCategory> getStoreCategory(int storeId) {
		// Only the given store's rows are read; the store id is bound as a string.
		return list(ContentProviderDB.COL_STORE_ID + " = ?", new String[] { String.valueOf(storeId) },
				ContentProviderDB.COL_ORDER, new RowReader<StoreCategory>() {
			@Override
			public StoreCategory read(Cursor c) {
				StoreCategory category = new StoreCategory();
				category.setID(getLong(c, ContentProviderDB.COL_ID));
				category.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				category.setLogo(getString(c, ContentProviderDB.COL_LOGO));
				category.setStoreID(getInt(c, ContentProviderDB.COL_STORE_ID));
				// The order is read back into the category, so a category that is saved again
				// keeps its position.
				category.setOrder(getInt(c, ContentProviderDB.COL_ORDER));
				return category;
			}
		});
	}

	public void addStoreCategory(StoreCategory category) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, category.getID());
		values.put(ContentProviderDB.COL_TITLE, category.getTitle());
		values.put(ContentProviderDB.COL_LOGO, category.getLogo());
		values.put(ContentProviderDB.COL_STORE_ID, category.getStoreID());
		// Unlike most adapters here, the position comes from the category itself, not from a
		// parameter.
		values.put(ContentProviderDB.COL_ORDER, category.getOrder());
		insert(values);
	}

	public void clearStoreCategory(int storeId) {
		// The categories of other stores are left in place.
		delete(ContentProviderDB.COL_STORE_ID + " = ?", String.valueOf(storeId));
	}

	public void clearStoreCategory() {
		delete(null);
	}
}
