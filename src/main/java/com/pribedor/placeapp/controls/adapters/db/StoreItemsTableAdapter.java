/*
 * Holds every store's items in store_items together with their cart state. The cart is not a table
 * of its own but two columns on the item rows, the cart count and the is_cart flag. getCartItems
 * selects by the flag, and clearCart and setCartCount change only those two columns through
 * update, leaving the item data unchanged. Items are addressed by store id and sub-category id,
 * and the clears range from one sub-category up to the whole table.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.StoreItem;

import java.util.ArrayList;

/**
 * The items of each store sub-category.
 */
public class StoreItemsTableAdapter extends BaseTableAdapter {

	/**
	 * A single reader serves every query, so the cart count and order are filled on every item
	 * returned.
	 */
	private static final RowReader<StoreItem> READER = new RowReader<StoreItem>() {
		@Override
		public StoreItem read(Cursor c) {
			StoreItem item = new StoreItem();
			item.setID(getLong(c, ContentProviderDB.COL_ID));
			item.setTitle(getString(c, ContentProviderDB.COL_TITLE));
			item.setDescription(getString(c, ContentProviderDB.COL_DESCRIPTION));
			item.setCartCount(getInt(c, ContentProviderDB.COL_CART_COUNT));
			item.setInventory(getString(c, ContentProviderDB.COL_INVENTORY));
			item.setUrl(getString(c, ContentProviderDB.COL_URL));
			item.setPrice(getString(c, ContentProviderDB.COL_PRICE));
			item.setShipFeed(getString(c, ContentProviderDB.COL_SHIP_FEED));
			item.setVat(getString(c, ContentProviderDB.COL_VAT));
			item.setSound(getString(c, ContentProviderDB.COL_SOUND));
			item.setVideo(getString(c, ContentProviderDB.COL_VIDEO));
			item.setLogo(getString(c, ContentProviderDB.COL_LOGO));
			item.setFile(getString(c, ContentProviderDB.COL_FILE));
			item.setSubCategoryID(getLong(c, ContentProviderDB.COL_SUB_STORE_CATEGORY_ID));
			item.setStoreID(getInt(c, ContentProviderDB.COL_STORE_ID));
			item.setOrder(getInt(c, ContentProviderDB.COL_ORDER));
			return item;
		}
	};

	public StoreItemsTableAdapter(Context context) {
		super(context, "store_items");
	}

	/** The sub-category's items, in their order. */
	public ArrayList<StoreItem> getStoreItem(int storeId, long subCategoryId) {
		// Both ids are bound as strings, in the order store id then sub-category id.
		return list(ContentProviderDB.COL_STORE_ID + " = ? AND " + ContentProviderDB.COL_SUB_STORE_CATEGORY_ID + " = ?",
				new String[] { String.valueOf(storeId), String.valueOf(subCategoryId) }, ContentProviderDB.COL_ORDER, READER);
	}

	/** Every store's items. */
	public ArrayList<StoreItem> getStoreItems() {
		// Rows are sorted by store id first, then by order within each store. For example, (store
		// 2, order 0), (store 1, order 5), (store 1, order 1) come back as (1,1), (1,5), (2,0).
		return list(null, null, ContentProviderDB.COL_STORE_ID + ", " + ContentProviderDB.COL_ORDER, READER);
	}

	/** The items in the cart. */
	public ArrayList<StoreItem> getCartItems() {
		// Cart membership is decided by the flag, not by the count column.
		return list(ContentProviderDB.COL_IS_CART + " = ?", new String[] { ContentProviderDB.KEY_TRUE },
				ContentProviderDB.COL_STORE_ID + ", " + ContentProviderDB.COL_ORDER, READER);
	}

	/** Empties the cart. */
	public void clearCart() {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_CART_COUNT, 0);
		values.put(ContentProviderDB.COL_IS_CART, ContentProviderDB.KEY_FALSE);
		// Only rows currently in the cart are touched. Count and flag are reset together so that
		// getCartItems and the stored counts agree.
		update(values, ContentProviderDB.COL_IS_CART + " = ?", ContentProviderDB.KEY_TRUE);
	}

	/** Puts count of the item in the cart; a count of 0 takes it out. */
	public void setCartCount(StoreItem item, int count) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_CART_COUNT, count);
		// The flag is derived from the count: 3 sets it true, 0 sets it false, and so does any
		// negative count, which is still stored as given.
		values.put(ContentProviderDB.COL_IS_CART, toFlag(count > 0));
		// The match includes the sub-category, so the same item id listed under two sub-categories
		// keeps two separate cart counts.
		update(values, ContentProviderDB.COL_ID + " = ? AND " + ContentProviderDB.COL_STORE_ID + " = ? AND "
				+ ContentProviderDB.COL_SUB_STORE_CATEGORY_ID + " = ?", String.valueOf(item.getID()),
				String.valueOf(item.getStoreID()), String.valueOf(item.getSubCategoryID()));
	}

	/**
	 * No cart column is written here; cart state changes only through setCartCount and clearCart.
	 * Deleting a row with clearStoreItem removes its cart state along with it.
	 */
	public void addStoreItem(StoreItem item) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, item.getID());
		values.put(ContentProviderDB.COL_TITLE, item.getTitle());
		values.put(ContentProviderDB.COL_DESCRIPTION, item.getDescription());
		values.put(ContentProviderDB.COL_INVENTORY, item.getInventory());
		values.put(ContentProviderDB.COL_URL, item.getUrl());
		values.put(ContentProviderDB.COL_PRICE, item.getPrice());
		values.put(ContentProviderDB.COL_SHIP_FEED, item.getShipFeed());
		values.put(ContentProviderDB.COL_VAT, item.getVat());
		values.put(ContentProviderDB.COL_SOUND, item.getSound());
		values.put(ContentProviderDB.COL_VIDEO, item.getVideo());
		values.put(ContentProviderDB.COL_LOGO, item.getLogo());
		values.put(ContentProviderDB.COL_FILE, item.getFile());
		values.put(ContentProviderDB.COL_SUB_STORE_CATEGORY_ID, item.getSubCategoryID());
		values.put(ContentProviderDB.COL_STORE_ID, item.getStoreID());
		values.put(ContentProviderDB.COL_ORDER, item.getOrder());
		insert(values);
	}

	public void clearStoreItem(int storeId, long subCategoryId) {
		// Removes one sub-category's items in one store, binding the store id then the
		// sub-category id.
		delete(ContentProviderDB.COL_STORE_ID + " = ? AND " + ContentProviderDB.COL_SUB_STORE_CATEGORY_ID + " = ?",
				String.valueOf(storeId), String.valueOf(subCategoryId));
	}

	public void clearStoreItem(int storeId) {
		// Removes every item of the store across all of its sub-categories.
		delete(ContentProviderDB.COL_STORE_ID + " = ?", String.valueOf(storeId));
	}

	public void clearStoreItem() {
		// A null selection removes every item, including any cart state.
		delete(null);
	}
}
