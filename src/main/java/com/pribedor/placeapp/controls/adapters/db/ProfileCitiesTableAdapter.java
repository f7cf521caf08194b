/*
 * Gives access to profile_cities; its only operation deletes every row by passing a null
 * selection.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.Context;

/**
 * The cities a profile can choose.
 */
public class ProfileCitiesTableAdapter extends BaseTableAdapter {

	public ProfileCitiesTableAdapter(Context context) {
		super(context, "profile_cities");
	}

	public void clear() {
		delete(null);
	}
}
