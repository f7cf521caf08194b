/*
 * Builds one swipeable detail page per RSS4Item for a ViewPager. Each page shows the title, a
 * "date|creator" line, an optional HTML description and an optional comment-count line, all in one
 * configured text colour. The constructor reads that colour from the configs table and the comment
 * label from the translations table once, and every later page reuses both. instantiateItem
 * inflates and binds a page, adds it to the container and returns the view itself as the page key,
 * which isViewFromObject and destroyItem rely on. Tapping the title or the comment line opens
 * BrowserActivity.
 */
package com.pribedor.placeapp.controls.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.objects.RSS4Item;
import com.pribedor.placeapp.utils.LinkMovementMethodExt;
import com.lanlenex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RSS4ItemDetailAdapter extends PagerAdapter{
	/**
	 * Kept as an Activity so the click handlers can call startActivity without adding a new-task
	 * flag.
	 */
	private Activity context;
	private List<RSS4Item> items;
	/**
	 * Shared by every page, and SimpleDateFormat holds mutable state, so it must only be used from
	 * the UI thread.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	private String mSComment;
	private int mTextColor;
	private LayoutInflater inflater;
	public RSS4ItemDetailAdapter (Activity context, List<RSS4Item> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		initConfigs();
		initTranslations();
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the pager shows no pages instead of failing.
		return items != null ? items.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own root view, so an identity check is enough.
		return view == object;
	}
	public RSS4Item getItem(int position) {
		return items.get(position);
	}
	/**
	 * The support PagerAdapter's ViewGroup-based destroyItem forwards here; the cast holds because
	 * the key is the view added in instantiateItem.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup)container).removeView((View)object);
	}
	
	@SuppressLint("NewApi")
	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		final RSS4Item item = getItem(position);
		// attachToRoot is false because the page is added to the container explicitly at the end,
		// as PagerAdapter expects instantiateItem to do.
		View v = inflater.inflate(R.layout.item_rss4_detail, container, false);
		TextView tvTitle = (TextView)v.findViewById(R.id.tv_title);
		TextView tvDescription = (TextView)v.findViewById(R.id.tv_description);
		TextView tvCreator = (TextView)v.findViewById(R.id.tv_creator);
		TextView tvComment = (TextView)v.findViewById(R.id.tv_comment);
		tvTitle.setText(item.getTitle());
		tvTitle.setTextColor(mTextColor);
		// A TextView must be selected for a marquee to scroll, if the layout uses that ellipsize
		// mode.
		tvTitle.setSelected(true);
		tvCreator.setTextColor(mTextColor);
		// The publish date is read as epoch milliseconds, so the line is the day/month/year date,
		// a bar, then the creator.
		tvCreator.setText(new StringBuilder(mDateFormatter.format(new Date(item.getPublishDate())))
			.append("|").append(item.getCreator()).toString());
		// A null or empty description hides the view with GONE, so it takes no space on the page.
		if(item.getDescription() != null && item.getDescription().length() > 0) {
			tvDescription.setText(Html.fromHtml(item.getDescription()));
			tvDescription.setVisibility(View.VISIBLE);
			tvDescription.setTextColor(mTextColor);
			// Links inside the rendered HTML become tappable through LinkMovementMethodExt, which
			// also receives the item title.
			tvDescription.setMovementMethod(LinkMovementMethodExt.getInstance(context, item.getTitle()));
		} else {
			tvDescription.setVisibility(View.GONE);
		}
		// Only positive counts are shown; with label Comment and 3 comments the text reads
		// Comment(3). String.valueOf turns a null label into the text null rather than throwing.
		if(item.getSlashComments() > 0) {
			tvComment.setVisibility(View.VISIBLE);
			tvComment.setText(new StringBuilder(String.valueOf(mSComment)).append('(')
					.append(item.getSlashComments()).append(')').toString());
			tvComment.setTextColor(mTextColor);
		} else {
			tvComment.setVisibility(View.GONE);
		}
		// The item is looked up again by the captured position at click time; its link and title
		// reach BrowserActivity as the _url and _title extras.
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RSS4Item item = getItem(position);
				Intent intent = new Intent(context, BrowserActivity.class);
				intent.putExtra("_url", item.getLink());
				intent.putExtra("_title", item.getTitle());
				context.startActivity(intent);
			}
		});
		// Same lookup as the title handler, but it opens the item's comment RSS URL instead of its
		// link.
		tvComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RSS4Item item = getItem(position);
				Intent intent = new Intent(context, BrowserActivity.class);
				intent.putExtra("_url", item.getCommentRSS());
				intent.putExtra("_title", item.getTitle());
				context.startActivity(intent);
			}
		});
		container.addView(v);
		return v;
	}
	/**
	 * color_text holds hex digits without the hash; FF0000 becomes #FF0000, opaque red. A missing
	 * key falls back to color_blue; a malformed value makes Color.parseColor throw inside the
	 * constructor.
	 */
	private void initConfigs(){
		ConfigsTableAdapter tAConfigs = new ConfigsTableAdapter(context);
		String value = tAConfigs.getConfig("color_text");
		if(value != null) {
			mTextColor = Color.parseColor("#" + value);
		} else {
			mTextColor = context.getResources().getColor(R.color.color_blue);
		}
		tAConfigs.getConfig("color_nav_text");
	}
	/**
	 * Runs in the constructor, so the label is set before any page is instantiated.
	 */
	private void initTranslations() {
		TranslationsTableAdapter tAT = new TranslationsTableAdapter(context);
		mSComment = tAT.getTranslation("comment", "Comment").getValue();
	}
}
