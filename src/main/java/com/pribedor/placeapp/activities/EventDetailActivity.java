/*
 * Fills the shared detail layout from one event: title, dates with an optional time, description,
 * address, URL and photo, with the phone and email rows given null. A tap on the URL row opens
 * that URL in BrowserActivity under the event's title.
 */
package com.pribedor.placeapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.EventAdapter;
import com.pribedor.placeapp.controls.adapters.RowAdapter;
import com.pribedor.placeapp.fragments.events.EventsFragment;
import com.pribedor.placeapp.objects.Event;
import com.lanlenex.R;

import java.util.Locale;

/** One event (extra "event", else "position" in EventsFragment.EVENTS); its URL opens in the browser. */
public class EventDetailActivity extends BaseActivity implements View.OnClickListener {
	private Event mEvent;

	@Override
	protected int initLayout() {
		return R.layout.activity_detail;
	}

	@Override
	protected void initComponents() {
		setNavTitle(getIntent().getStringExtra("title"));
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mEvent = (Event) getIntent().getSerializableExtra("event");
		if (mEvent == null) {
			// Falls back to the static list EventsFragment.EVENTS, using position 0 when the extra
			// is missing.
			mEvent = EventsFragment.EVENTS.get(getIntent().getIntExtra("position", 0));
		}
		// The hour and minute are summed before the comparison, so 0:00 yields no time. For
		// example, 9:05 appends ", 09:05" after the dates.
		String time = mEvent.getHour() + mEvent.getMinute() == 0 ? "" : String.format(Locale.getDefault(), ", %02d:%02d",
				mEvent.getHour(), mEvent.getMinute());
		// Zip 75001 and city Paris give "75001 Paris". Either may be null, and when both are null
		// the result is an empty string.
		String city = ((mEvent.getZip() == null ? "" : mEvent.getZip() + " ") + (mEvent.getCity() == null ? "" : mEvent.getCity())).trim();
		// With no address, the city line stands alone. With an empty city, the trim drops the
		// trailing newline.
		String address = mEvent.getAddress() == null ? city : (mEvent.getAddress() + "\n" + city).trim();
		RowAdapter.showText((TextView) findViewById(R.id.tv_title), mEvent.getTitle());
		RowAdapter.showText((TextView) findViewById(R.id.tv_date), EventAdapter.dates(mEvent) + time);
		RowAdapter.showText((TextView) findViewById(R.id.tv_decription), mEvent.getDescription());
		RowAdapter.showText((TextView) findViewById(R.id.tv_address), address);
		RowAdapter.showText((TextView) findViewById(R.id.tv_phone), null);
		RowAdapter.showText((TextView) findViewById(R.id.tv_email), null);
		RowAdapter.showText((TextView) findViewById(R.id.tv_url), mEvent.getUrl());
		RowAdapter.showImage((ImageView) findViewById(R.id.imv_photo), mEvent.getPhoto());
	}

	@Override
	protected void addListener() {
		findViewById(R.id.tv_url).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("_title", mEvent.getTitle());
		intent.putExtra("_url", mEvent.getUrl());
		startActivity(intent);
	}
}
