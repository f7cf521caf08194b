/*
 * Shows the titles of the themes stored in the local table for one category ID, given by setMode
 * before the view is created. initComponents finds the views and calls reload once. reload may be
 * called again to re-read the table and replace the adapter. Rows have no click handling.
 */
package com.pribedor.placeapp.fragments.themes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.adapters.db.ThemesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.objects.Theme;

import java.util.ArrayList;

/**
 * The stored themes of one theme category; mode 0 (no categories) lists all themes.
 */
public class ThemesFragment extends BaseFragment {

	/**
	 * Stays 0 if setMode is never called, which selects all themes.
	 */
	private long mCategoryId;
	private ListView mListView;
	private TextView mTvNodata;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	/** The theme category whose themes show, 0 for all themes. */
	public void setMode(long categoryId) {
		mCategoryId = categoryId;
	}

	@Override
	protected void initComponents() {
		mListView = (ListView) getView().findViewById(R.id.list);
		mTvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		mTvNodata.setText(new TranslationsTableAdapter(getActivity()).getTranslation("no_theme", "No themes").getValue());
		reload();
	}

	/**
	 * Left empty: the rows are for display only.
	 */
	@Override
	protected void addListener() {
	}

	public void reload() {
		ArrayList<String> titles = new ArrayList<String>();
		// A new table adapter is opened on each call, so every reload reads the current rows.
		for (Theme theme : new ThemesTableAdapter(getActivity()).getThemes(mCategoryId)) {
			titles.add(theme.getTitle());
		}
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		// The label's text was set once in initComponents; only its visibility changes here.
		mTvNodata.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
