/*
 * Loads news from NewsTableAdapter, filtered by the isHome flag, into a RowAdapter list, and shows
 * a translated no-data text when there are none. A tapped item with a URL opens BrowserActivity
 * with its title and URL. setHome must be called before initComponents runs, since the flag is
 * read only there.
 */
package com.pribedor.placeapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.controls.adapters.RowAdapter;
import com.pribedor.placeapp.controls.adapters.db.NewsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;
import com.pribedor.placeapp.objects.News;
import com.lanlenex.R;

import java.util.List;

/** The stored news (the home ones when setHome(true)); one with a URL opens it in the browser. */
public class NewsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/**
	 * Read once in initComponents, so changing it afterwards doesn't reload the list.
	 */
	private boolean isHome;
	private List<News> mNews;
	private ListView mList;

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	public boolean isHome() {
		return isHome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		mList = (ListView) getView().findViewById(R.id.list);
		TextView tvNodata = (TextView) getView().findViewById(R.id.tv_nodata);
		tvNodata.setText(new TranslationsTableAdapter(getActivity()).getTranslation("no_item", "No data available!").getValue());
		mNews = new NewsTableAdapter(getActivity()).getNews(isHome);
		// The no-data text is shown for an empty list and hidden otherwise, so both states are set
		// on each load.
		tvNodata.setVisibility(mNews.isEmpty() ? View.VISIBLE : View.GONE);
		mList.setAdapter(new RowAdapter<News>(getActivity(), mNews) {
			@Override
			protected String[] texts(News news) {
				// The columns are the picture slot (null here), the title, the formatted date and
				// the description.
				return new String[] { null, news.getTitle(), date(news.getDate()), news.getDescription() };
			}
		});
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		News news = mNews.get(position);
		// Only a non-null URL opens the browser, and the "_title" and "_url" extras are what
		// BrowserActivity receives.
		if (news.getUrl() != null) {
			Intent intent = new Intent(getActivity(), BrowserActivity.class);
			intent.putExtra("_title", news.getTitle());
			intent.putExtra("_url", news.getUrl());
			getActivity().startActivity(intent);
		}
	}
}
