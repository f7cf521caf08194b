package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;

/**
 * The membership cards of the signed-in user, one row of profile_mcards each.
 */
public class ProfileMCardsTableAdapter extends BaseTableAdapter {

	public ProfileMCardsTableAdapter(Context context) {
		super(context, "profile_mcards");
	}

	/** Replaces the user's cards. */
	public void setCards(long userId, ArrayList<ContentValues> cards) {
		delete(ContentProviderDB.COL_USER_ID + " = ?", String.valueOf(userId));
		for (ContentValues card : cards) {
			insert(card);
		}
	}

	public ArrayList<ContentValues> getCards(long userId) {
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
