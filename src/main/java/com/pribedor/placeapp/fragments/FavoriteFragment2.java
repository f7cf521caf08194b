/*
 * Shows the favourite store items saved under this app's code and lets each be removed.
 * initComponents builds the adapter over mLstItem with a remove action. That action deletes the
 * favourite and calls loadData, which refills the same list and refreshes the view. A row tap
 * opens the item through StoreItemFragment.openUrl.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.SessionManager;
import com.pribedor.placeapp.controls.adapters.db.FavStoreItemsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.fragments.stores.StoreItemFragment;
import com.pribedor.placeapp.objects.StoreItem;

import java.util.ArrayList;

/**
 * This app's favourite store items, each removable; a tap opens the item's URL.
 */
public class FavoriteFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView mList;
	private TextView mTvNodata;
	private FavStoreItemsTableAdapter mTAFav;
	private String mAppCode;
	/**
	 * Created with the field and only ever cleared and refilled, so it stays the list object
	 * passed to the adapter.
	 */
	private ArrayList<StoreItem> mLstItem = new ArrayList<StoreItem>();
	private StoreItemFragment.ItemAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mList = (ListView) getView().findViewById(R.id.list);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		TranslationsTableAdapter translations = new TranslationsTableAdapter(getActivity());
		mTvNodata.setText(translations.getTranslation("no_favorite", "No favourites yet").getValue());
		mTAFav = new FavStoreItemsTableAdapter(getActivity());
		mAppCode = new SessionManager(getActivity()).getAppCode();
		mAdapter = new StoreItemFragment.ItemAdapter(getActivity(), mLstItem, null,
				translations.getTranslation("remove", "Remove").getValue()) {
			@Override
			public void onAction(StoreItem item, boolean first) {
				// Removal and loading use the same app code from SessionManager, so items saved
				// under another code are neither shown nor touched.
				mTAFav.removeFavorite(item, mAppCode);
				loadData();
			}
		};
		mList.setAdapter(mAdapter);
		loadData();
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	private void loadData() {
		mLstItem.clear();
		mLstItem.addAll(mTAFav.getFavorites(mAppCode));
		mAdapter.notifyDataSetChanged();
		// The no-data text shows only when the refreshed list is empty, for example after the last
		// favourite is removed.
		mTvNodata.setVisibility(mLstItem.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StoreItemFragment.openUrl(getActivity(), mLstItem.get(position));
	}
}
