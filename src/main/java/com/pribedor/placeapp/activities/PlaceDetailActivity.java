/*
 * Takes the place at the position extra (0 when missing) from the serialized list in items. It
 * fills the shared detail layout with the place's title, introduction, address, phone, email and
 * photo, and gives the date and URL rows null. Taps on the phone and email rows hand those values
 * to the dialer and to a mail app.
 */
package com.pribedor.placeapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.RowAdapter;
import com.pribedor.placeapp.objects.Place;
import com.lanlenex.R;

import java.util.ArrayList;

/** One place (extras "items" and "position"); its phone opens the dialer and its email the mail app. */
public class PlaceDetailActivity extends BaseActivity implements View.OnClickListener {
	private Place mPlace;

	@Override
	protected int initLayout() {
		return R.layout.activity_detail;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initComponents() {
		setNavTitle(getIntent().getStringExtra("title"));
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The items extra must be a list of Place long enough for the position, or this line
		// fails.
		mPlace = ((ArrayList<Place>) getIntent().getSerializableExtra("items")).get(getIntent().getIntExtra("position", 0));
		RowAdapter.showText((TextView) findViewById(R.id.tv_title), mPlace.getTitle());
		RowAdapter.showText((TextView) findViewById(R.id.tv_date), null);
		RowAdapter.showText((TextView) findViewById(R.id.tv_decription), mPlace.getIntroduce());
		RowAdapter.showText((TextView) findViewById(R.id.tv_address), mPlace.getAddress());
		RowAdapter.showText((TextView) findViewById(R.id.tv_phone), mPlace.getPhone());
		RowAdapter.showText((TextView) findViewById(R.id.tv_email), mPlace.getEmail());
		RowAdapter.showText((TextView) findViewById(R.id.tv_url), null);
		RowAdapter.showImage((ImageView) findViewById(R.id.imv_photo), mPlace.getPhoto());
	}

	@Override
	protected void addListener() {
		findViewById(R.id.tv_phone).setOnClickListener(this);
		findViewById(R.id.tv_email).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_phone) {
			// Uri.fromParts encodes the number, so spaces or symbols in it don't break the URI.
			// ACTION_DIAL only fills in the dialer and places no call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mPlace.getPhone(), null)));
		} else {
			// Every view other than the phone row is treated as the email row, since only these
			// two get this listener.
			startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mPlace.getEmail(), null)));
		}
	}
}
