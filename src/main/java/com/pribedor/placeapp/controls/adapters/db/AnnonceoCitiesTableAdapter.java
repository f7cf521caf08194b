/*
 * Gives access to the annonceo_cities table; clear, its one operation here, deletes every row.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.Context;

/**
 * The cities an ad can be posted in.
 */
public class AnnonceoCitiesTableAdapter extends BaseTableAdapter {

	public AnnonceoCitiesTableAdapter(Context context) {
		super(context, "annonceo_cities");
	}

	public void clear() {
		delete(null);
	}
}
