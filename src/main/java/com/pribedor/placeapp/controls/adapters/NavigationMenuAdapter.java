/*
 * Renders menu items using the nav text colour from the hosting BaseActivity and loads each icon
 * through ImageLoader. The row at mCurrentPos is highlighted with the configured active colour.
 * setCurrentPos moves the highlight and redraws the list.
 */
package com.pribedor.placeapp.controls.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.objects.MenuItem;
import com.pribedor.placeapp.utils.Utils;

import java.util.ArrayList;

/**
 * The sliding menu's rows: the configured icon (or the placeholder) and the title; the current row
 * in the active colour.
 */
public class NavigationMenuAdapter extends ArrayAdapter<MenuItem> {
	/**
	 * Starts at 0, so the first row is highlighted until setCurrentPos is called.
	 */
	private int mCurrentPos;
	private final int mTextColor, mActiveColor;

	public NavigationMenuAdapter(Context context, ArrayList<MenuItem> items) {
		super(context, android.R.layout.activity_list_item, items);
		// The context must be a BaseActivity, or this cast fails.
		mTextColor = ((BaseActivity) context).getColorNavText();
		String active = new ConfigsTableAdapter(context).getConfig("color_active");
		// The config holds a hex colour without the hash, so FF8800 becomes #FF8800. When it is
		// missing, the current row stays transparent like the rest.
		mActiveColor = active != null ? Color.parseColor("#" + active) : Color.TRANSPARENT;
	}

	public void setCurrentPos(int position) {
		mCurrentPos = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(android.R.layout.activity_list_item, parent, false);
		MenuItem item = getItem(position);
		TextView title = (TextView) v.findViewById(android.R.id.text1);
		title.setText(item.getTitle());
		title.setTextColor(mTextColor);
		ImageLoader.getInstance().displayImage(item.getIconUrl(), (ImageView) v.findViewById(android.R.id.icon),
				Utils.imageOptions(item.getIconRes()));
		// Set on every call because recycled rows keep the background of the row they last showed.
		v.setBackgroundColor(position == mCurrentPos ? mActiveColor : Color.TRANSPARENT);
		return v;
	}
}
