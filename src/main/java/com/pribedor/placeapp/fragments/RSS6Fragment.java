/*
 * Reuses RSS4's loading task but shows the parsed items in a ListView through RSS6ItemAdapter
 * instead of a pager. Its onCreateView and initComponents replace the parent's, so no pager is
 * looked up and the parent's call on the activity doesn't run. showItems stores the list so that a
 * tap can send all the items, the tapped position and the nav title to RSS5DetailsActivity.
 */
package com.pribedor.placeapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pribedor.placeapp.activities.RSS5DetailsActivity;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.RSS6ItemAdapter;
import com.pribedor.placeapp.objects.RSS4Item;
import com.lanlenex.R;

import java.io.Serializable;
import java.util.List;

/** The RSS page of feed type TYP15: RSS4's items listed; a row opens their pages. */
public class RSS6Fragment extends RSS4Fragment {

	private ListView mList;

	/**
	 * Null until the feed loads, but the list has no rows before then, so no click can reach it.
	 */
	private List<RSS4Item> mItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mList = (ListView) getView().findViewById(R.id.list);
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentDetail = new Intent(getActivity(), RSS5DetailsActivity.class);
				intentDetail.putExtra("position", position);
				intentDetail.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
				// The whole list is sent, cast to Serializable for the extra.
				intentDetail.putExtra("items", (Serializable) mItems);
				getActivity().startActivity(intentDetail);
			}
		});
	}

	@Override
	protected void showItems(List<RSS4Item> items) {
		mItems = items;
		mList.setAdapter(new RSS6ItemAdapter(getActivity(), items));
	}
}
