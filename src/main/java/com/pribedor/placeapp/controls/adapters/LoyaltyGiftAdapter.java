/*
 * Shows each gift in the two-line system layout, with the translated word for points read once in
 * the constructor.
 */
package com.pribedor.placeapp.controls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.objects.LoyaltyGift;

import java.util.ArrayList;

/**
 * Rows of the gifts of one loyalty programme: title, then the points and the description.
 */
public class LoyaltyGiftAdapter extends ArrayAdapter<LoyaltyGift> {

	private final String mPoints;

	public LoyaltyGiftAdapter(Context context, long loyaltyID, ArrayList<LoyaltyGift> gifts) {
		// The resource is 0 because getView inflates its own layout rather than relying on
		// ArrayAdapter's.
		super(context, 0, gifts);
		mPoints = new TranslationsTableAdapter(context).getTranslation("points", "points").getValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and both texts are set on every call so that no row keeps an
		// old gift's values.
		View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
		// For example, 120 points, the word "points" and the description Free coffee give "120
		// points - Free coffee" on the second line.
		LoyaltyGift gift = getItem(position);
		((TextView) v.findViewById(android.R.id.text1)).setText(gift.getTitle());
		((TextView) v.findViewById(android.R.id.text2)).setText(gift.getPoint() + " " + mPoints + " - " + gift.getDescription());
		return v;
	}
}
