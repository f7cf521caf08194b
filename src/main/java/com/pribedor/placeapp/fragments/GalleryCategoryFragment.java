/*
 * Lists the stored gallery categories by logo and title. On a tap it loads that category's
 * pictures from the pictures table and hands them to the host activity's showGallery. Rows are
 * built in mCategories' order, so the tapped position indexes it directly.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.controls.adapters.db.GalleryCategoriesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.PicturesTableAdapter;
import com.pribedor.placeapp.objects.GalleryCategory;

import java.util.ArrayList;

/**
 * The stored gallery categories; a tap shows that category's pictures.
 */
public class GalleryCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ArrayList<GalleryCategory> mCategories;
	private ListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mCategories = new GalleryCategoriesTableAdapter(getActivity()).getCategories();
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (GalleryCategory c : mCategories) {
			rows.add(new String[] { c.getLogo(), c.getTitle() });
		}
		mList = GalleryFragment.showRows(this, rows);
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	/**
	 * The cast requires the host to be a DashboardFragmentActivity; the pictures are read at tap
	 * time, keyed by the category's Id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((DashboardFragmentActivity) getActivity()).showGallery(
				new PicturesTableAdapter(getActivity()).getPictures(mCategories.get(position).getId()));
	}
}
