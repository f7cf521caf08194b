/*
 * Draws each item as an item_row view. getView asks the subclass's texts for a photo URL and up to
 * three lines, then hands them to showImage and showText, which hide any part that has no content.
 * The list given to the constructor is copied, so clear and addAll on the adapter never touch the
 * caller's list. The static helpers are also used for the slider's pages.
 */
package com.pribedor.placeapp.controls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.lanlenex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A list of item_row rows (photo, title, two lines) in the screen's text colour. */
public abstract class RowAdapter<T> extends ArrayAdapter<T> {
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
			.cacheOnDisc(true).build();

	public RowAdapter(Context context, List<T> items) {
		// Layout id 0 is never used, since getView inflates item_row itself.
		super(context, 0, new ArrayList<T>(items));
	}

	/** The item's photo URL (null: no photo), title and lines. */
	protected abstract String[] texts(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row still holds the previous item's photo, texts and visibility, so every
		// part is set again below.
		View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_row, parent, false);
		String[] texts = texts(getItem(position));
		showImage((ImageView) v.findViewById(R.id.imv_photo), texts[0]);
		int[] ids = { R.id.tv_title, R.id.tv_sub, R.id.tv_decription };
		for (int i = 0; i < ids.length; i++) {
			// Shorter arrays are allowed: with texts {url, title} the two lower lines get null and
			// are hidden.
			showText((TextView) v.findViewById(ids[i]), i + 1 < texts.length ? texts[i + 1] : null);
		}
		return v;
	}

	/** Shows the text in the screen's text colour, or hides the view when there is none. */
	public static void showText(TextView view, String text) {
		view.setText(text);
		// The view's context must be a BaseActivity, or this cast throws.
		view.setTextColor(((BaseActivity) view.getContext()).getTextColor());
		view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** Loads the photo, or hides the view when there is none. */
	public static void showImage(ImageView view, String url) {
		view.setVisibility(url == null ? View.GONE : View.VISIBLE);
		ImageLoader.getInstance().displayImage(url, view, OPTIONS);
	}

	public static String date(long time) {
		// The time is in milliseconds, as Date expects, and a new format is built on every call.
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(time));
	}
}
