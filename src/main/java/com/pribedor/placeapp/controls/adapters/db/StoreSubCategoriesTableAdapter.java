/*
 * Keeps store sub-categories in store_sub_categories, each row linked to a store and a parent
 * category. Reads and the narrowest clear select by both ids, so the same category id in two
 * stores stays separate. The wider clears drop all of one store's rows or the whole table.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.StoreSubCategory;

import java.util.ArrayList;

/**
 * The sub-categories of each store category.
 */
public class StoreSubCategoriesTableAdapter extends BaseTableAdapter {

	public StoreSubCategoriesTableAdapter(Context context) {
		super(context, "store_sub_categories");
	}

	/** The category's sub-categories, in their order. */
	public ArrayList<StoreSubCategory> getStoreSubCategory(int storeId, long categoryId) {
		// Store id and category id are bound as strings in that order. A sub-category saved under
		// a different store id is not returned even if its category id matches.
		return list(ContentProviderDB.COL_STORE_ID + " = ? AND " + ContentProviderDB.COL_STORE_CATEGORY_ID + " = ?",
				new String[] { String.valueOf(storeId), String.valueOf(categoryId) }, ContentProviderDB.COL_ORDER,
				new RowReader<StoreSubCategory>() {
			@Override
			public StoreSubCategory read(Cursor c) {
				StoreSubCategory subCategory = new StoreSubCategory();
				subCategory.setID(getLong(c, ContentProviderDB.COL_ID));
				subCategory.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				subCategory.setLogo(getString(c, ContentProviderDB.COL_LOGO));
				subCategory.setCategoryID(getLong(c, ContentProviderDB.COL_STORE_CATEGORY_ID));
				subCategory.setStoreID(getInt(c, ContentProviderDB.COL_STORE_ID));
				// The order is read back into the object, so a sub-category that is saved again
				// keeps its position.
				subCategory.setOrder(getInt(c, ContentProviderDB.COL_ORDER));
				return subCategory;
			}
		});
	}

	public void addStoreSubCategory(StoreSubCategory subCategory) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, subCategory.getID());
		values.put(ContentProviderDB.COL_TITLE, subCategory.getTitle());
		values.put(ContentProviderDB.COL_LOGO, subCategory.getLogo());
		values.put(ContentProviderDB.COL_STORE_CATEGORY_ID, subCategory.getCategoryID());
		values.put(ContentProviderDB.COL_STORE_ID, subCategory.getStoreID());
		// The position comes from the sub-category itself, not from a parameter.
		values.put(ContentProviderDB.COL_ORDER, subCategory.getOrder());
		insert(values);
	}

	public void clearStoreSubCategory(int storeId, long categoryId) {
		// Removes only the sub-categories of one category in one store.
		delete(ContentProviderDB.COL_STORE_ID + " = ? AND " + ContentProviderDB.COL_STORE_CATEGORY_ID + " = ?",
				String.valueOf(storeId), String.valueOf(categoryId));
	}

	public void clearStoreSubCategory(int storeId) {
		// Removes the sub-categories of every category of the store.
		delete(ContentProviderDB.COL_STORE_ID + " = ?", String.valueOf(storeId));
	}

	public void clearStoreSubCategory() {
		// A null selection removes every row.
		delete(null);
	}
}
