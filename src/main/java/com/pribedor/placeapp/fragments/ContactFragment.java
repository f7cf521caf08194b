/*
 * Lists the app's contact details from its configs, each with a translated label, and acts on a
 * tap according to its kind. reload builds mRows and mKeys side by side and skips absent configs,
 * so a row's position still finds its key when some details are missing. dial and mail are shared
 * intent builders; AddNotifyFragment also uses mail.
 */
package com.pribedor.placeapp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.BrowserActivity;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;
import com.pribedor.placeapp.controls.adapters.db.TranslationsTableAdapter;

import java.util.ArrayList;

/**
 * The app's contact details from its configs: address, phone (opens the dialer), email (the mail
 * app) and web site (BrowserActivity).
 */
public class ContactFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * KEYS and LABELS are parallel: each key is both the config name and the translation key, and
	 * the label at the same index is the fallback text.
	 */
	private static final String[] KEYS = { "PlaceAddress", "PlacePhone", "PlaceEmail", "PlaceWebsite" };
	private static final String[] LABELS = { "Address", "Phone", "Email", "Web site" };
	private ArrayList<String[]> mRows;
	private ArrayList<String> mKeys;
	private ListView mList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list, container, false);
	}

	@Override
	protected void initComponents() {
		reload();
	}

	@Override
	protected void addListener() {
		mList.setOnItemClickListener(this);
	}

	public void reload() {
		ConfigsTableAdapter configs = new ConfigsTableAdapter(getActivity());
		TranslationsTableAdapter translations = new TranslationsTableAdapter(getActivity());
		mRows = new ArrayList<String[]>();
		mKeys = new ArrayList<String>();
		for (int i = 0; i < KEYS.length; i++) {
			String value = configs.getConfig(KEYS[i]);
			if (value != null) {
				// Each row is {no photo, label, value}, and onItemClick reads the label back from
				// slot 1 and the value from slot 2.
				mRows.add(new String[] { null, translations.getTranslation(KEYS[i], LABELS[i]).getValue(), value });
				mKeys.add(KEYS[i]);
			}
		}
		mList = GalleryFragment.showRows(this, mRows);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] row = mRows.get(position);
		String key = mKeys.get(position);
		// With no phone config, for example, the rows are address, email and web site, so position
		// 1 maps to PlaceEmail; an address tap matches no branch and does nothing.
		if (KEYS[1].equals(key)) {
			startActivity(dial(row[2]));
		} else if (KEYS[2].equals(key)) {
			startActivity(mail(row[2]));
		} else if (KEYS[3].equals(key)) {
			Intent intent = new Intent(getActivity(), BrowserActivity.class);
			intent.putExtra("_title", row[1]);
			intent.putExtra("_url", row[2]);
			startActivity(intent);
		}
	}

	static Intent dial(String phone) {
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
	}

	static Intent mail(String email) {
		return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
	}
}
