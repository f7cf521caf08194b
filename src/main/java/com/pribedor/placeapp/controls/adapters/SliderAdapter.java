/*
 * Shows one page per item in a ViewPager and turns the pages every SLIDE_DELAY milliseconds.
 * startSlide posts the adapter itself as a Runnable on a main-thread Handler, run advances one
 * page and posts again, and stopSlide removes it. A page-change listener keeps the indicator's
 * dots in step with the visible page. Tapping a page opens an event screen or a browser screen
 * through open.
 */
package com.pribedor.placeapp.controls.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.EventDetailActivity;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.objects.EventNews;
import com.lanlenex.R;

import java.util.List;

/** The home slider's pages (photo and title), moving on by themselves; a tap opens the item. */
public class SliderAdapter extends PagerAdapter implements Runnable {
	public static final long SLIDE_DELAY = 4000;
	private final Activity mActivity;
	private final ViewPager mPager;
	private final List<EventNews> mItems;
	/**
	 * Bound to the main looper, so run always moves the pager on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Reflects only the last startSlide or stopSlide call; run does not change it.
	 */
	private boolean mSlideStarted;

	public SliderAdapter(Activity activity, ViewPager pager, final LinearLayout indicator, List<EventNews> items) {
		mActivity = activity;
		mPager = pager;
		mItems = items;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Expects one indicator child per item, in the same order; any extra children are
				// simply left deselected.
				for (int i = 0; i < indicator.getChildCount(); i++) {
					indicator.getChildAt(i).setSelected(i == position);
				}
			}
		});
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so the key is compared to the
		// view directly.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final EventNews item = mItems.get(position);
		View page = LayoutInflater.from(mActivity).inflate(R.layout.item_slider, container, false);
		RowAdapter.showImage((ImageView) page.findViewById(R.id.imv_photo), item.getPhoto());
		((TextView) page.findViewById(R.id.tv_title)).setText(item.getTitle());
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(item);
			}
		});
		// The pager expects instantiateItem to add the page; destroyItem removes the same view.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** An event ("EV") opens its detail; another item opens its URL, if any. */
	private void open(EventNews item) {
		Intent intent;
		// An event's fields are copied into a new Event because an Event, not the slider item, is
		// passed under the key "event".
		if ("EV".equals(item.getType())) {
			Event event = new Event();
			event.setTitle(item.getTitle());
			event.setDescription(item.getDescription());
			event.setStartDate(item.getStartDate());
			event.setEndDate(item.getEndDate());
			event.setHour(item.getHour());
			event.setMinute(item.getMinute());
			event.setPhoto(item.getPhoto());
			event.setUrl(item.getUrl());
			intent = new Intent(mActivity, EventDetailActivity.class);
			intent.putExtra("title", item.getTitle());
			intent.putExtra("event", event);
		} else if (item.getUrl() != null) {
			intent = new Intent(mActivity, BrowserActivity.class);
			intent.putExtra("_title", item.getTitle());
			intent.putExtra("_url", item.getUrl());
		} else {
			// Neither an event nor a URL: the tap does nothing.
			return;
		}
		mActivity.startActivity(intent);
	}

	public void startSlide() {
		// Dropping any pending post first keeps repeated calls from running two loops at once,
		// which would turn the pages twice as often.
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, SLIDE_DELAY);
		mSlideStarted = true;
	}

	public void stopSlide() {
		mHandler.removeCallbacks(this);
		mSlideStarted = false;
	}

	public boolean isSlideStarted() {
		return mSlideStarted;
	}

	/** Moves to the next page, back to the first after the last. */
	@Override
	public void run() {
		// Example: with 3 items and page 2 showing, (2 + 1) % 3 = 0, so the pager goes back to the
		// first page.
		mPager.setCurrentItem((mPager.getCurrentItem() + 1) % getCount(), true);
		// Reposting keeps the loop going until stopSlide removes the callback.
		mHandler.postDelayed(this, SLIDE_DELAY);
	}
}
