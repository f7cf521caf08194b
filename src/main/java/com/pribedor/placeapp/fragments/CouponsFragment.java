/*
 * Shows the stored coupons read-only through GalleryFragment.showRows, one row each of photo,
 * title, validity range and text; nothing is tappable, so addListener is empty.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.adapters.RowAdapter;
import com.pribedor.placeapp.controls.adapters.db.CouponsTableAdapter;
import com.pribedor.placeapp.objects.Coupon;

import java.util.ArrayList;

/**
 * The stored coupons: photo, title, text and the dates they are valid.
 */
public class CouponsFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (Coupon c : new CouponsTableAdapter(getActivity()).getCoupons()) {
			// The validity line is the start and end dates, each formatted by RowAdapter.date and
			// joined by " - ".
			rows.add(new String[] { c.getPhoto(), c.getTitle(),
					RowAdapter.date(c.getStartDate()) + " - " + RowAdapter.date(c.getEndDate()), c.getText() });
		}
		GalleryFragment.showRows(this, rows);
	}

	@Override
	protected void addListener() {
	}
}
