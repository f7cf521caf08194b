/*
 * Shows a background photo and a title that are set from outside, plus a menu icon whose image
 * comes from the "PlaceTabLogo" config. The setters only store values and loadData pushes them
 * into the views, so loadData needs initComponents to have found the views first. Values set later
 * show nothing until loadData runs again. A tap on the icon goes to the dashboard activity's
 * onNavigation.
 */
package com.pribedor.placeapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlenex.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribedor.placeapp.activities.DashboardFragmentActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.utils.Utils;

/**
 * The home page (also the pub and splash screens): the configured photo and title, and a button
 * that opens the menu, since the nav bar is hidden here.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	private String mPhotoURL, mTitle;
	private ImageView mImvBackground, mImvMenu;
	private TextView mTvTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_slider, container, false);
	}

	@Override
	protected void initComponents() {
		mImvBackground = (ImageView) getView().findViewById(R.id.imv_bg_home);
		mImvMenu = (ImageView) getView().findViewById(R.id.imv_menu);
		mTvTitle = (TextView) getView().findViewById(R.id.tv_message);
		ImageLoader.getInstance().displayImage(new ConfigsTableAdapter(getActivity()).getConfig("PlaceTabLogo"), mImvMenu,
				Utils.imageOptions(R.drawable.ic_three_line));
		// Runs right after the views are found, so values set before the view existed are shown
		// now.
		loadData();
	}

	@Override
	protected void addListener() {
		mImvMenu.setOnClickListener(this);
	}

	public void setHomePhotoURL(String url) {
		mPhotoURL = url;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	/** Shows the photo and title last set. */
	public void loadData() {
		ImageLoader.getInstance().displayImage(mPhotoURL, mImvBackground, Utils.imageOptions(R.drawable.bg_splash));
		mTvTitle.setText(mTitle);
	}

	/**
	 * The host activity is cast, so this fragment only works inside DashboardFragmentActivity.
	 */
	@Override
	public void onClick(View v) {
		((DashboardFragmentActivity) getActivity()).onNavigation(v);
	}
}
