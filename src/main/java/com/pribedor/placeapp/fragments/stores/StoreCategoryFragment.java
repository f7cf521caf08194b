/*
 * Lists the titles of the store categories passed in through setLstItem and opens a
 * StoreSubCategoryFragment for the tapped one. The list must be set before the view is built,
 * because initComponents calls reload, which walks it. The static titleAdapter gives one-line rows
 * in the host BaseActivity's text colour.
 */
package com.pribedor.placeapp.fragments.stores;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.objects.StoreCategory;

import java.util.ArrayList;

/**
 * The categories of a store shown at level 2; a tap opens that category's sub-categories.
 */
public class StoreCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ArrayList<StoreCategory> mLstItem;
	private ListView mList;
	private TextView mTvNodata;

	public void setLstItem(ArrayList<StoreCategory> lst) {
		mLstItem = lst;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mList = (ListView) getView().findViewById(R.id.list);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		// reload shows this text only when there are no titles.
		mTvNodata.setText(new TranslationsTableAdapter(getActivity()).getTranslation("no_data", "No data available").getValue());
		reload();
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	public void reload() {
		ArrayList<String> titles = new ArrayList<String>();
		// Titles keep the list's order, so a row's position is also its index in mLstItem.
		for (StoreCategory item : mLstItem) {
			titles.add(item.getTitle());
		}
		mList.setAdapter(titleAdapter(getActivity(), titles));
		mTvNodata.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The sub-category page takes a list, so the tapped category is wrapped in a one-element
		// list and passed along with mode 1 and this fragment as its parent.
		ArrayList<StoreCategory> lst = new ArrayList<StoreCategory>();
		lst.add(mLstItem.get(position));
		StoreSubCategoryFragment fragment = new StoreSubCategoryFragment();
		fragment.setMode(1);
		fragment.setParent(this);
		fragment.setLstStoreCategory(lst);
		((BaseActivity) getActivity()).setNewPage(fragment);
	}

	/** One-line rows of the given titles in the screen's text colour. */
	static ArrayAdapter<String> titleAdapter(final Context context, ArrayList<String> titles) {
		return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, titles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				// The colour is set on every call because recycled rows also pass through
				// super.getView; context must be a BaseActivity for this cast.
				v.setTextColor(((BaseActivity) context).getTextColor());
				return v;
			}
		};
	}
}
