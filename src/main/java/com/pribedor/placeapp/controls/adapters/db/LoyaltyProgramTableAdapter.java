/*
 * Stores the user's loyalty programs in loyalty_programs as raw ContentValues rows keyed by user
 * id, through the base adapter's setUserRows and getUserRows, with no mapping to a model class.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;

/**
 * The loyalty programs of the signed-in user.
 */
public class LoyaltyProgramTableAdapter extends BaseTableAdapter {

	public LoyaltyProgramTableAdapter(Context context) {
		super(context, "loyalty_programs");
	}

	public void clear() {
		// Unlike setPrograms, this removes the rows of every user, not just one.
		delete(null);
	}

	/** Replaces the user's programs. */
	public void setPrograms(long userId, ArrayList<ContentValues> programs) {
		setUserRows(userId, programs);
	}

	public ArrayList<ContentValues> getPrograms(long userId) {
		return getUserRows(userId);
	}
}
