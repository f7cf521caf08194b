package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;

/**
 * The loyalty programs of the signed-in user.
 */
public class LoyaltyProgramTableAdapter extends BaseTableAdapter {

	public LoyaltyProgramTableAdapter(Context context) {
		super(context, "loyalty_programs");
	}

	public void clear() {
		delete(null);
	}

	/** Replaces the user's programmes (rows of loyalty_programs). */
	public void setPrograms(long userId, ArrayList<ContentValues> programs) {
		delete(ContentProviderDB.COL_USER_ID + " = ?", String.valueOf(userId));
		for (ContentValues program : programs) {
			insert(program);
		}
	}

	public ArrayList<ContentValues> getPrograms(long userId) {
		return list(ContentProviderDB.COL_USER_ID + " = ?", new String[] { String.valueOf(userId) },
				ContentProviderDB.COL_ORDER, new RowReader<ContentValues>() {
					@Override
					public ContentValues read(Cursor c) {
						ContentValues v = new ContentValues();
						DatabaseUtils.cursorRowToContentValues(c, v);
						return v;
					}
				});
	}
}
