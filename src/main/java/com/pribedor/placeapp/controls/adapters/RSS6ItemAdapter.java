/*
 * Backs a ListView of RSS4Item rows that shows only each title in the configured text colour. The
 * description line is hidden on every row. The constructor loads the colour and the publish-date
 * template once. setData swaps the list and triggers a redraw. The constructor also clears
 * Universal Image Loader's in-memory cache.
 */
package com.pribedor.placeapp.controls.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.objects.RSS4Item;
import com.lanlenex.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RSS6ItemAdapter extends BaseAdapter{
	private Context context;
	private List<RSS4Item> items;
	/**
	 * The constructor always replaces this in initConfigs.
	 */
	private int mTextColor = -1;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Translated template with [DATE] as the placeholder for the formatted date.
	 */
	private String publishDate;
	private LayoutInflater inflater;
	public RSS6ItemAdapter (Context context, List<RSS4Item> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initConfigs();
		ImageLoader.getInstance().clearMemoryCache();
	}
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public RSS4Item getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views keep their old contents, so every field below is set on each call.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_rss1, parent, false);
		}
		RSS4Item item = getItem(position);
		TextView tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
		TextView tvDescription = (TextView)convertView.findViewById(R.id.tv_decription);
		tvTitle.setText(item.getTitle());
		tvTitle.setTextColor(mTextColor);
		// Hiding the line on every call keeps recycled rows consistent. Its text is still filled
		// below but is not visible.
		tvDescription.setVisibility(View.GONE);
		tvDescription.setTextColor(mTextColor);
		
		// The epoch-millisecond publish date replaces [DATE]; a template of only [DATE] gives the
		// bare day/month/year date.
		tvDescription.setText(publishDate.replace("[DATE]", mDateFormatter.format(new Date(item.getPublishDate()))));
		
		return convertView;
	}
	/**
	 * Replaces the list by reference and notifies observers so the ListView rebinds; null shows no
	 * rows.
	 */
	public void setData(List<RSS4Item> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	/**
	 * color_text is hex without the hash and falls back to color_blue; a malformed value makes
	 * Color.parseColor throw during construction.
	 */
	private void initConfigs(){
		ConfigsTableAdapter tAConfigs = new ConfigsTableAdapter(context);
		String value = tAConfigs.getConfig("color_text");
		if(value != null) {
			mTextColor = Color.parseColor("#" + value);
		} else {
			mTextColor = context.getResources().getColor(R.color.color_blue);
		}
		TranslationsTableAdapter tAT = new TranslationsTableAdapter(context);
		publishDate= tAT.getTranslation("publish_date", "[DATE]").getValue();
	}
}
