/*
 * Stores the signed-in user's membership cards as raw ContentValues rows in profile_mcards, keyed
 * by user id through the base adapter's setUserRows and getUserRows, without mapping them to a
 * model class.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;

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
		setUserRows(userId, cards);
	}

	public ArrayList<ContentValues> getCards(long userId) {
		return getUserRows(userId);
	}
}
