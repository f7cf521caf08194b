/*
 * Loads the alert settings from the alerts table into a multiple-choice list whose check marks
 * mirror each setting's selected or required flag. Rows for inactive settings are disabled and
 * greyed, so they cannot be tapped. A tap on an optional row writes its new check state straight
 * back to the table, while required rows stay checked and are never written.
 */
package com.pribedor.placeapp.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlenex.R;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.db.AlertsTableAdapter;
import com.pribedor.placeapp.objects.AlertSetting;

import java.util.ArrayList;

/**
 * The alert settings: each with its distance, checked when selected or required, greyed when not
 * active; a tap saves the selection in the alerts table.
 */
public class AlertActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView mListView;
	private ArrayList<AlertSetting> mAlerts;
	private AlertsTableAdapter mTAAlerts;

	@Override
	protected int initLayout() {
		return R.layout.activity_loyalty_view_gift;
	}

	@Override
	protected void initComponents() {
		setNavTitle(mTATranslations.getTranslation("manage_alert", "Alert Config").getValue());
		showNavBtnLeft(mTAConfigs.getConfig("PlaceBackLogo"), R.drawable.ic_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTAAlerts = new AlertsTableAdapter(this);
		mAlerts = mTAAlerts.getAlerts();
		final String km = mTATranslations.getTranslation("km", "km").getValue();
		mListView = (ListView) findViewById(R.id.list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The root of simple_list_item_multiple_choice is a CheckedTextView, hence the cast to
		// TextView. A row reads, for example, "Parking (5 km)" for title Parking and distance 5.
		mListView.setAdapter(new ArrayAdapter<AlertSetting>(this, android.R.layout.simple_list_item_multiple_choice, mAlerts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				v.setText(getItem(position).getTitle() + " (" + getItem(position).getDistance() + " " + km + ")");
				v.setEnabled(isEnabled(position));
				return v;
			}

			@Override
			public boolean isEnabled(int position) {
				return getItem(position).isActive();
			}
		});
		// The check states are set by position after the adapter is attached, so the order of
		// mAlerts must match the list's rows.
		for (int i = 0; i < mAlerts.size(); i++) {
			mListView.setItemChecked(i, mAlerts.get(i).isSelected() || mAlerts.get(i).isRequired());
		}
		TextView tvNodata = (TextView) findViewById(R.id.tv_nodata);
		tvNodata.setText(mTATranslations.getTranslation("no_data", "No data").getValue());
		tvNodata.setVisibility(mAlerts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void addListener() {
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AlertSetting alert = mAlerts.get(position);
		if (alert.isRequired()) {
			// The ListView has already toggled the check before calling this, so a required row is
			// put back to checked.
			mListView.setItemChecked(position, true);
		} else {
			mTAAlerts.setSelected(alert.getId(), mListView.isItemChecked(position));
		}
	}
}
