/*
 * Keeps the countries each store ships to in store_countries, with one row per store and country.
 * It returns a store's countries sorted by the position given when they were added.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.Country;

import java.util.ArrayList;

/**
 * The countries each shop store ships to.
 */
public class StoreCountriesTableAdapter extends BaseTableAdapter {

	public StoreCountriesTableAdapter(Context context) {
		super(context, "store_countries");
	}

	/** The store's countries, in their order. */
	public ArrayList<Country> getCountries(long storeId) {
		return list(ContentProviderDB.COL_STORE_ID + " = ?", new String[] { String.valueOf(storeId) }, ContentProviderDB.COL_ORDER,
				new RowReader<Country>() {
			@Override
			public Country read(Cursor c) {
				Country country = new Country();
				// Country ids are read as strings.
				country.setId(getString(c, ContentProviderDB.COL_ID));
				country.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				return country;
			}
		});
	}

	/**
	 * There is no duplicate check. The same country added under two stores gives two rows, each
	 * with its own store id and order.
	 */
	public void addCountry(Country country, long storeId, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, country.getId());
		values.put(ContentProviderDB.COL_TITLE, country.getTitle());
		values.put(ContentProviderDB.COL_STORE_ID, storeId);
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public void clearStoreCountries(long storeId) {
		// Removes only the given store's countries.
		delete(ContentProviderDB.COL_STORE_ID + " = ?", String.valueOf(storeId));
	}

	public void clearStoreCountries() {
		delete(null);
	}
}
