/*
 * Lists the place groups from PlacesTableAdapter, each with its logo and title, and shows a
 * translated no-data text when there are none. A tap starts PlacesActivity with that group's ID
 * and title as extras. Click positions index the group list built in initComponents, so
 * initComponents must run before addListener.
 */
package com.pribedor.placeapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.PlacesActivity;
import com.pribedor.placeapp.controls.adapters.RowAdapter;
import com.pribedor.placeapp.controls.adapters.db.PlacesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.objects.Place;
import com.lanlenex.R;

import java.util.List;

/** The groups of the stored places; a group opens its places in PlacesActivity. */
public class PlaceGroupsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Each Place here stands for one group, and only its group fields are read.
	 */
	private List<Place> mGroups;
	private ListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mList = (ListView) getView().findViewById(R.id.list);
		TextView tvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		tvNodata.setText(new TranslationsTableAdapter(getActivity()).getTranslation("no_item", "No data available!").getValue());
		mGroups = new PlacesTableAdapter(getActivity()).getPlaceGroups();
		tvNodata.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
		mList.setAdapter(new RowAdapter<Place>(getActivity(), mGroups) {
			@Override
			protected String[] texts(Place group) {
				// Logo first and title second, the same picture-then-title order the other row
				// lists use.
				return new String[] { group.getGroupLogo(), group.getGroupTitle() };
			}
		});
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), PlacesActivity.class);
		// The extras use PlacesActivity's own key constants, so the sending and receiving sides
		// use the same keys.
		intent.putExtra(PlacesActivity.KEY_GROUP_ID, mGroups.get(position).getGroupID());
		intent.putExtra(PlacesActivity.KEY_TITLE, mGroups.get(position).getGroupTitle());
		getActivity().startActivity(intent);
	}
}
