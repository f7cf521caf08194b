/*
 * Searches the news, events, places and store items in their tables for titles containing the
 * lowercased "key" argument, and shows the matches in one list through GalleryFragment.showRows.
 * Each match adds its object to mItems and its row to mRows at the same index, so a click position
 * picks both. A tap opens the event or place detail activity, or the browser for news and store
 * items that have a URL.
 */
package com.pribedor.placeapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.activities.EventDetailActivity;
import com.pribedor.placeapp.activities.PlaceDetailActivity;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.db.EventsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.NewsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.PlacesTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.StoreItemsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.fragments.events.EventsFragment;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.objects.News;
import com.pribedor.placeapp.objects.Place;
import com.pribedor.placeapp.objects.StoreItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The stored news, events, places and store items whose title contains the argument "key", in one
 * list; a tap opens the item's page where it has one.
 */
public class SearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ArrayList<Object> mItems = new ArrayList<Object>();
	private ArrayList<String[]> mRows = new ArrayList<String[]>();
	private String mKey;
	private ListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		// The arguments must carry "key". Lowercasing both the key and each title makes the match
		// case-insensitive, so the key "bar" matches the title "Beach BAR".
		mKey = getArguments().getString("key").toLowerCase();
		TranslationsTableAdapter translations = new TranslationsTableAdapter(getActivity());
		// Each section's translated name becomes the third column of its rows and labels what kind
		// of item matched. Sections are added in the order news, events, places, store.
		String kind = translations.getTranslation("menu_news", "News").getValue();
		for (News n : new NewsTableAdapter(getActivity()).getNews(false)) {
			add(n, n.getPhoto(), n.getTitle(), kind);
		}
		kind = translations.getTranslation("menu_event", "Events").getValue();
		for (Event e : new EventsTableAdapter(getActivity()).getAllEvents()) {
			add(e, e.getPhoto(), e.getTitle(), kind);
		}
		kind = translations.getTranslation("menu_place", "Places").getValue();
		for (Place p : new PlacesTableAdapter(getActivity()).getPlaces()) {
			add(p, p.getPhoto(), p.getTitle(), kind);
		}
		kind = translations.getTranslation("menu_store_default", "Store").getValue();
		for (StoreItem s : new StoreItemsTableAdapter(getActivity()).getStoreItems()) {
			// Store items pass no picture.
			add(s, null, s.getTitle(), kind);
		}
		mList = GalleryFragment.showRows(this, mRows);
	}

	private void add(Object item, String photo, String title, String kind) {
		// Items with a null title never match.
		if (title != null && title.toLowerCase().contains(mKey)) {
			mItems.add(item);
			mRows.add(new String[] { photo, title, kind });
		}
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = mItems.get(position);
		String title = ((BaseActivity) getActivity()).getNavTitle();
		Intent intent;
		if (item instanceof Event) {
			// The event reaches the detail activity through the static EventsFragment.EVENTS as a
			// one-item list, not through the intent.
			EventsFragment.EVENTS = Arrays.asList((Event) item);
			intent = new Intent(getActivity(), EventDetailActivity.class);
		} else if (item instanceof Place) {
			intent = new Intent(getActivity(), PlaceDetailActivity.class);
			// The place is sent as a one-item ArrayList in "items".
			intent.putExtra("items", new ArrayList<Place>(Arrays.asList((Place) item)));
		} else {
			String url = item instanceof News ? ((News) item).getUrl() : ((StoreItem) item).getUrl();
			// A null or empty URL leaves the tap without effect.
			if (url == null || url.length() == 0) {
				return;
			}
			intent = new Intent(getActivity(), BrowserActivity.class);
			// Column 1 of the row is the title of the match.
			intent.putExtra("_title", mRows.get(position)[1]);
			intent.putExtra("_url", url);
		}
		intent.putExtra("title", title);
		// Every detail page gets a one-item list here, so the index is always 0.
		intent.putExtra("position", 0);
		startActivity(intent);
	}
}
