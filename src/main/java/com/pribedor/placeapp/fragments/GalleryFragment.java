/*
 * Pages through a list of pictures, one image with its title per page, starting at a chosen
 * position. setLstGallery must be called before the activity is created, since initComponents then
 * calls reload. reload builds the pager from mLstGallery and moves to mPosition. The static
 * showRows and join serve the other list pages.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.adapters.RowAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.objects.Picture;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery: one picture a page with its title, from a given position. Its static helpers serve
 * the other list pages of the menu.
 */
public class GalleryFragment extends BaseFragment {

	private ArrayList<Picture> mLstGallery;
	private int mPosition;
	private ViewPager mPager;

	public void setLstGallery(ArrayList<Picture> list, int position) {
		mLstGallery = list;
		mPosition = position;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_pager, container, false);
	}

	@Override
	protected void initComponents() {
		mPager = (ViewPager) getView().findViewById(R.id.viewpager);
		reload();
	}

	@Override
	protected void addListener() {
	}

	public void reload() {
		// A fresh adapter is set on each reload, so a changed list takes effect without reusing
		// the old pages.
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mLstGallery.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key object, so comparing
				// identity is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is built in code: the image gets height 0 with weight 1, so it takes
				// all the space the title below it leaves.
				LinearLayout page = new LinearLayout(getActivity());
				page.setOrientation(LinearLayout.VERTICAL);
				ImageView photo = new ImageView(getActivity());
				page.addView(photo, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
				TextView title = new TextView(getActivity());
				page.addView(title);
				RowAdapter.showImage(photo, mLstGallery.get(position).getUrl());
				RowAdapter.showText(title, mLstGallery.get(position).getTitle());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The position is set after the adapter, since the pager can only move to a page its
		// adapter counts.
		mPager.setCurrentItem(mPosition);
	}

	/** Shows the rows {photo, title, lines...} in fragment_list's list, or its no-data text when there are none. */
	static ListView showRows(Fragment page, List<String[]> rows) {
		TextView noData = (TextView) page.getView().findViewById(R.id.tv_nodata);
		noData.setText(new TranslationsTableAdapter(page.getActivity()).getTranslation("no_item", "No data available!").getValue());
		noData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		ListView list = (ListView) page.getView().findViewById(R.id.list);
		list.setAdapter(new RowAdapter<String[]>(page.getActivity(), rows) {
			@Override
			protected String[] texts(String[] item) {
				// Each array is handed back as it is, because callers already built their rows in
				// the {photo, title, lines...} form.
				return item;
			}
		});
		return list;
	}

	/** The non-empty parts, one a line; null when there are none. */
	static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String s : parts) {
			if (s != null && s.length() > 0) {
				// A newline goes only before parts after the first kept one: join("Ann", null, "",
				// "555") gives "Ann\n555", and join(null, "") gives null.
				sb.append(sb.length() > 0 ? "\n" : "").append(s);
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}
}
