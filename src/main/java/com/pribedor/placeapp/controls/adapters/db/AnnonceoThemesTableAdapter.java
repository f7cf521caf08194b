/*
 * Gives access to the annonceo_themes table, whose one operation here, clear, deletes every row.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.Context;

/**
 * The themes an ad can be posted in.
 */
public class AnnonceoThemesTableAdapter extends BaseTableAdapter {

	public AnnonceoThemesTableAdapter(Context context) {
		super(context, "annonceo_themes");
	}

	public void clear() {
		delete(null);
	}
}
