/*
 * Reads the EventCategory extra and shows an EventsFragment for it, with the category's title set
 * both on the fragment and in the nav bar. The extra is read twice, here and in initComponents,
 * and must be present, since a missing one fails on getTitle.
 */
package com.pribedor.placeapp.activities;

import android.os.Bundle;
import android.view.View;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.fragments.events.EventsFragment;
import com.pribedor.placeapp.objects.EventCategory;
import com.lanlenex.R;

/** The events of the category in the extra "category" (id 0: every category). */
public class EventsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventCategory category = (EventCategory) getIntent().getSerializableExtra("category");
		EventsFragment fragment = new EventsFragment();
		fragment.setCategory(category);
		fragment.setTitle(category.getTitle());
		setNewPage(fragment);
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_frame;
	}

	@Override
	protected void initComponents() {
		// The category is read from the intent again here rather than taken from the local in
		// onCreate.
		setNavTitle(((EventCategory) getIntent().getSerializableExtra("category")).getTitle());
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void addListener() {
	}
}
