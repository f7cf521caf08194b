/*
 * Stores the device's alert settings in the alerts table. addAlert writes one row with its
 * position, getAlerts reads all rows back in that order, setSelected changes one row's selected
 * flag and clearAlerts empties the table. The three booleans go through toFlag on write and
 * getBoolean on read, so both must keep using the same pair of values.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.AlertSetting;

import java.util.ArrayList;

/**
 * The alert settings of the device.
 */
public class AlertsTableAdapter extends BaseTableAdapter {

	public AlertsTableAdapter(Context context) {
		super(context, "alerts");
	}

	public void addAlert(AlertSetting alert, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, alert.getId());
		values.put(ContentProviderDB.COL_TITLE, alert.getTitle());
		values.put(ContentProviderDB.COL_DISTANCE, alert.getDistance());
		values.put(ContentProviderDB.COL_IS_ACTIVE, toFlag(alert.isActive()));
		values.put(ContentProviderDB.COL_IS_REQUIRED, toFlag(alert.isRequired()));
		values.put(ContentProviderDB.COL_IS_SELECTED, toFlag(alert.isSelected()));
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public void clearAlerts() {
		delete(null);
	}

	public ArrayList<AlertSetting> getAlerts() {
		return list(null, null, ContentProviderDB.COL_ORDER, new RowReader<AlertSetting>() {
			@Override
			public AlertSetting read(Cursor c) {
				AlertSetting alert = new AlertSetting();
				alert.setId(getLong(c, ContentProviderDB.COL_ID));
				alert.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				// getInt truncates the stored long to an int.
				alert.setDistance(getInt(c, ContentProviderDB.COL_DISTANCE));
				alert.setActive(getBoolean(c, ContentProviderDB.COL_IS_ACTIVE));
				alert.setRequired(getBoolean(c, ContentProviderDB.COL_IS_REQUIRED));
				alert.setSelected(getBoolean(c, ContentProviderDB.COL_IS_SELECTED));
				return alert;
			}
		});
	}

	public void setSelected(long id, boolean selected) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_IS_SELECTED, toFlag(selected));
		// The row count from update is dropped, so an unknown id changes nothing and goes
		// unnoticed.
		update(values, ContentProviderDB.COL_ID + " = ?", String.valueOf(id));
	}
}
