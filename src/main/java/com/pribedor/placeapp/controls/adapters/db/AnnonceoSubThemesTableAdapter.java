/*
 * Gives access to the annonceo_sub_themes table; its one operation, clear, deletes every row of
 * it.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.Context;

/**
 * The sub-themes an ad can be posted in.
 */
public class AnnonceoSubThemesTableAdapter extends BaseTableAdapter {

	public AnnonceoSubThemesTableAdapter(Context context) {
		super(context, "annonceo_sub_themes");
	}

	public void clear() {
		delete(null);
	}
}
