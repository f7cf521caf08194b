/*
 * Lists the languages from the languages table by title in a single-choice list, checking the row
 * of the current session language. Choosing a row stores that language id and starts
 * SplashActivity with EXTRA_RELOAD, so configs and translations are fetched again in the new
 * language. The screen then returns RESULT_OK and closes.
 */
package com.pribedor.placeapp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.db.LanguagesTableAdapter;
import com.pribedor.placeapp.objects.Language;

import java.util.ArrayList;

/**
 * The languages; choosing one stores it, reloads the configs and translations in it through
 * SplashActivity and returns RESULT_OK.
 */
public class LanguageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private ArrayList<Language> mLanguages;

	@Override
	protected int initLayout() {
		return R.layout.activity_loyalty_view_gift;
	}

	@Override
	protected void initComponents() {
		setNavTitle(mTATranslations.getTranslation("language_tab", "Languages").getValue());
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLanguages = new LanguagesTableAdapter(this).getLanguages();
		// titles keeps the order of mLanguages, so one list position indexes both.
		ArrayList<String> titles = new ArrayList<String>();
		for (Language language : mLanguages) {
			titles.add(language.getTitle());
		}
		mListView = (ListView) findViewById(R.id.list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, titles));
		for (int i = 0; i < mLanguages.size(); i++) {
			// Single-choice mode keeps at most one row checked, and if ids repeat the last match
			// wins.
			mListView.setItemChecked(i, mLanguages.get(i).getId().equals(mSessionManager.getLanguage("fr")));
		}
		TextView tvNodata = (TextView) findViewById(R.id.tv_nodata);
		tvNodata.setText(mTATranslations.getTranslation("no_data", "No data").getValue());
		tvNodata.setVisibility(mLanguages.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void addListener() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mSessionManager.setLanguage(mLanguages.get(position).getId());
		// The splash screen reloads in the new language and then opens the dashboard itself.
		startActivity(new Intent(this, SplashActivity.class).putExtra(SplashActivity.EXTRA_RELOAD, true));
		setResult(RESULT_OK);
		finish();
	}
}
