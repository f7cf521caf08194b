/*
 * Gives access to the loyalty_gifts table; its only operation deletes every row by passing a null
 * selection.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.Context;

/**
 * The gifts of the loyalty programs.
 */
public class LoyaltyGiftsTableAdapter extends BaseTableAdapter {

	public LoyaltyGiftsTableAdapter(Context context) {
		super(context, "loyalty_gifts");
	}

	public void clear() {
		delete(null);
	}
}
