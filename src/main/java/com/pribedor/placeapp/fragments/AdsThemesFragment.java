/*
 * Browses the stored ads in four levels on one list: 0 themes, 1 a theme's sub-themes, 2 a
 * sub-theme's ads, 3 one ad with its images. onItemClick records the tapped entry's id or ad and
 * calls show for the next level. The back key calls show for the level above, which rereads that
 * level from the tables using the saved ids.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlenex.R;
import com.pribedor.placeapp.controls.adapters.RowAdapter;
import com.pribedor.placeapp.controls.adapters.db.AdsImageTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.AdsSubThemesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.AdsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.AdsThemeTableAdapter;
import com.pribedor.placeapp.objects.AdsImage;
import com.pribedor.placeapp.objects.AdsItem;
import com.pribedor.placeapp.objects.SubTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored classified ads, a level a tap: themes, a theme's sub-themes, a sub-theme's ads, then
 * an ad (its description, its contact when it is shown, its images); back goes up a level.
 */
public class AdsThemesFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnKeyListener {

	private int mLevel;
	private long mThemeId, mSubThemeId;
	private AdsItem mAd;
	/**
	 * The entries behind the rows at levels 0 to 2, so a tap's position indexes them; level 3
	 * leaves this list unchanged.
	 */
	private List<?> mItems;
	private ListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		show(0);
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
		mList.setOnKeyListener(this);
	}

	private void show(int level) {
		mLevel = level;
		ArrayList<String[]> rows = new ArrayList<String[]>();
		if (level == 2) {
			List<AdsItem> ads = new AdsTableAdapter(getActivity()).getAds(mSubThemeId);
			for (AdsItem a : ads) {
				rows.add(new String[] { a.getPhoto(), a.getTitle(), a.getPrice() + " - " + RowAdapter.date(a.getDate()),
						a.getCreatorName() });
			}
			mItems = ads;
		} else if (level == 3) {
			// The contact lines fill the fourth slot only when isShowContact is true, and join
			// also gives null when name, phone and email are all empty.
			rows.add(new String[] { mAd.getPhoto(), mAd.getTitle(), mAd.getDescription(),
					mAd.isShowContact() ? GalleryFragment.join(mAd.getNameContact(), mAd.getPhone(), mAd.getEmail()) : null });
			for (AdsImage i : new AdsImageTableAdapter(getActivity()).getImages(mAd.getId())) {
				rows.add(new String[] { i.getPhoto(), i.getTitle() });
			}
		} else {
			List<SubTheme> themes = level == 0 ? new AdsThemeTableAdapter(getActivity()).getThemes()
					: new AdsSubThemesTableAdapter(getActivity()).getSubThemes(mThemeId);
			for (SubTheme t : themes) {
				rows.add(new String[] { t.getLogo(), t.getTitle() });
			}
			mItems = themes;
		}
		// The same ListView is found each time, so the listeners set once in addListener keep
		// working; focus is requested so the back key reaches onKey.
		mList = GalleryFragment.showRows(this, rows);
		mList.requestFocus();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mLevel == 0) {
			mThemeId = ((SubTheme) mItems.get(position)).getID();
		} else if (mLevel == 1) {
			mSubThemeId = ((SubTheme) mItems.get(position)).getID();
		} else if (mLevel == 2) {
			mAd = (AdsItem) mItems.get(position);
		} else {
			// Level 3 rows lead nowhere, so the tap is ignored.
			return;
		}
		show(mLevel + 1);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false at level 0 leaves the back key unconsumed for the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK || mLevel == 0) {
			return false;
		}
		// Both the down and the up event are consumed, but only the up event moves a level, so one
		// press goes up exactly once.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			show(mLevel - 1);
		}
		return true;
	}
}
