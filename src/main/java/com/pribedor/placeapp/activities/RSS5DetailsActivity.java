/*
 * Chooses the detail view by the type of the first item in the items extra. RSS5Item lists go to
 * an RSS5DetailsFragment opened at the given position. Any other list is taken as RSS4Items and
 * paged by RSS6ItemDetailAdapter in a ViewPager added to the main frame. Activity results are
 * passed on to NMSKFacebookSession so that Facebook shares made from these pages get confirmed.
 */
package com.pribedor.placeapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.RSS6ItemDetailAdapter;
import com.pribedor.placeapp.fragments.RSS5DetailsFragment;
import com.pribedor.placeapp.objects.RSS4Item;
import com.pribedor.placeapp.objects.RSS5Item;
import com.lanlenex.R;
import com.galdaro.nmsharekit.utils.NMSKFacebookSession;

import java.util.List;

/** The pages of a feed's items (extras "items", "position", "title"): RSS5DetailsFragment, or RSS6's pages for RSS4Items. */
public class RSS5DetailsActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<?> items = (List<?>) getIntent().getSerializableExtra("items");
		int position = getIntent().getIntExtra("position", 0);
		// The list must not be empty, and the type of its first item stands for the whole list.
		if (items.get(0) instanceof RSS5Item) {
			RSS5DetailsFragment fragment = new RSS5DetailsFragment();
			fragment.setItems((List<RSS5Item>) items);
			fragment.setCurrentPosition(position);
			setNewPage(fragment);
		} else {
			ViewGroup frame = (ViewGroup) findViewById(R.id.frame_main);
			// With attachToRoot false, inflate returns the pager itself rather than the frame, so
			// the cast holds; addView then attaches it.
			ViewPager pager = (ViewPager) getLayoutInflater().inflate(R.layout.fragment_pager, frame, false);
			pager.setAdapter(new RSS6ItemDetailAdapter(this, (List<RSS4Item>) items));
			pager.setCurrentItem(position);
			frame.addView(pager);
		}
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_frame;
	}

	@Override
	protected void initComponents() {
		setNavTitle(getIntent().getStringExtra("title"));
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The nav button goes through onBackPressed, taking the same path as the device
				// Back key.
				onBackPressed();
			}
		});
	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		NMSKFacebookSession.getInstance(this).onActivityResult(this, requestCode, resultCode, data);
	}
}
