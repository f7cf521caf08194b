/*
 * Builds ViewPager pages for RSS4Item. Each page shows a coloured title above the item's HTML
 * description in a WebView, with a themed "more information" button below. The constructor reads
 * the configured colours and the label once. Link taps in the WebView open BrowserActivity with
 * the tapped URL, and the button opens it with the item's link. Each page is keyed by its own root
 * view, which instantiateItem adds and destroyItem removes.
 */
package com.pribedor.placeapp.controls.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.objects.RSS4Item;
import com.pribedor.placeapp.views.IStateListDrawable;
import com.lanlenex.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class RSS6ItemDetailAdapter extends PagerAdapter{
	private Activity context;
	private List<RSS4Item> items;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Raw config strings for the button's normal and pressed states, passed unparsed to
	 * IStateListDrawable; either may be null.
	 */
	private String normalColor;
	private String pressedColor;
	private String mSMoreInfo;
	/**
	 * Title colour, from color_text.
	 */
	private int mTextColor;
	/**
	 * Button text colour, from color_nav_text; it is resolved independently of the title colour.
	 */
	private int mButtonTextColor;

	private LayoutInflater inflater;
	public RSS6ItemDetailAdapter (Activity context, List<RSS4Item> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initConfigs();
		initTranslations();
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check, because each page's key is its root view.
		return view == object;
	}
	public RSS4Item getItem(int position) {
		return items.get(position);
	}
	/**
	 * The support PagerAdapter's ViewGroup-based destroyItem forwards here; the cast holds because
	 * the key is the page view.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup)container).removeView((View)object);
	}
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		final RSS4Item item = getItem(position);
		View v = inflater.inflate(R.layout.item_rss6_detail, container, false);
		WebView webView = (WebView)v.findViewById(R.id.webview);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Zoom is off, JavaScript is on, the layout is single-column, network images are allowed
		// and text is shown at 120 percent.
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setTextZoom(120);
		// The last background call wins: black at alpha 1 of 255.
		webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
		webView.loadDataWithBaseURL(null, "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">" +
				"  </head><body>" + item.getDescription().replaceAll("src=\"//", "src=\"http://") + "</body></html>", 
				"text/html; charset=utf-8",
				"UTF-8", null);
		// Returning true cancels in-place navigation; each tapped URL goes to BrowserActivity with
		// the title of this page's item.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webview, String url) {
				RSS4Item item = getItem(position);
				Intent intent = new Intent(context, BrowserActivity.class);
				intent.putExtra("_url", url);
				intent.putExtra("_title", item.getTitle());
				context.startActivity(intent);
				return true;
			}
		});
		Button btnMore = (Button)v.findViewById(R.id.btn_more_info);
		btnMore.setTextColor(mButtonTextColor);
		btnMore.setTextColor(mButtonTextColor);
		// setBackground only exists from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable; each page gets its own drawable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			btnMore.setBackground(new IStateListDrawable(normalColor, pressedColor));
		} else {
			btnMore.setBackgroundDrawable(new IStateListDrawable(normalColor, pressedColor));
		}
		btnMore.setText(mSMoreInfo);
		// Re-reads the item by position at click time and sends its link as _url.
		btnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RSS4Item item = getItem(position);
				Intent intent = new Intent(context, BrowserActivity.class);
				intent.putExtra("_url", item.getLink());
				intent.putExtra("_title", item.getTitle());
				context.startActivity(intent);
			}
		});
		//Title
		TextView tvTitle = (TextView)v.findViewById(R.id.tv_title);
		// Uses the color_text colour, which is separate from the button's color_nav_text colour.
		tvTitle.setTextColor(mTextColor);
		tvTitle.setText(item.getTitle());
		// The page is added only after binding and is returned as its own key.
		container.addView(v);
		return v;
	}
	/**
	 * Each colour is parsed on its own with color_blue as the fallback. If color_text is missing
	 * and color_nav_text is FFFFFF, the title is blue and the button text is white. Invalid hex
	 * throws during construction.
	 */
	private void initConfigs(){
		ConfigsTableAdapter tAConfigs = new ConfigsTableAdapter(context);
		String value = tAConfigs.getConfig("color_text");
		if(value != null) {
			mTextColor = Color.parseColor("#" + value);
		} else {
			mTextColor = context.getResources().getColor(R.color.color_blue);
		}
		value = tAConfigs.getConfig("color_nav_text");
		if(value != null) {
			mButtonTextColor = Color.parseColor("#" + value);
		} else {
			mButtonTextColor = context.getResources().getColor(R.color.color_blue);
		}
		normalColor = tAConfigs.getConfig("color_nav", null);
		pressedColor = tAConfigs.getConfig("color_active", null);
		tAConfigs.getConfig("color_nav_text");
	}
	/**
	 * Runs in the constructor, so the button label exists before the first page is instantiated.
	 */
	private void initTranslations() {
		TranslationsTableAdapter tAT = new TranslationsTableAdapter(context);
		mSMoreInfo = tAT.getTranslation("more_info", "More information").getValue();
	}
}
