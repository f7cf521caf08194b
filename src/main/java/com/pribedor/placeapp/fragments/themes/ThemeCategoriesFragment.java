/*
 * Lists every theme category stored in the local table and opens ThemesFragment for the one
 * tapped. The categories are read once in initComponents and their titles go to a plain
 * ArrayAdapter, so a row position indexes mCategories directly. When the table is empty, the
 * no-data label is shown with a translated text. A tap passes the category's ID through setMode
 * and sets the nav title before switching pages.
 */
package com.pribedor.placeapp.fragments.themes;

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
import com.pribedor.placeapp.controls.adapters.db.ThemeCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.objects.ThemeCategory;

import java.util.ArrayList;

/**
 * The stored theme categories; a tapped one opens its themes.
 */
public class ThemeCategoriesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView mListView;
	/**
	 * Same order as the adapter's titles; onItemClick relies on that to map a position back to a
	 * category.
	 */
	private ArrayList<ThemeCategory> mCategories;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		// Read only when the view is set up, so later changes to the table do not show until the
		// fragment is recreated.
		mCategories = new ThemeCategoriesTableAdapter(getActivity()).getThemeCategories();
		ArrayList<String> titles = new ArrayList<String>();
		for (ThemeCategory category : mCategories) {
			titles.add(category.getTitle());
		}
		mListView = (ListView) getView().findViewById(R.id.list);
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		TextView tvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		tvNodata.setText(new TranslationsTableAdapter(getActivity()).getTranslation("no_theme", "No themes").getValue());
		tvNodata.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void addListener() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThemesFragment fragment = new ThemesFragment();
		// The category ID is passed through setMode, which ThemesFragment treats as the category
		// filter.
		fragment.setMode(mCategories.get(position).getID());
		((BaseActivity) getActivity()).setNavTitle(mCategories.get(position).getTitle());
		((BaseActivity) getActivity()).setNewPage(fragment);
	}
}
