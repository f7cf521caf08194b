/*
 * Requests a device's alert settings for an app code and turns each answer row into an
 * AlertSetting. The answer comes back under GET_ALERT_SETTINGS.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.AlertSetting;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The alert settings of a device.
 */
public class GetAlertDeviceWSControl extends BaseWSControl {

	public GetAlertDeviceWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getAlertDevice(String appCode, String deviceId, String lang, String language) {
		request(WebServiceFlag.GET_ALERT_SETTINGS, "GetAlertSettings", "appCode", appCode, "deviceId", deviceId, "lang", lang,
				"language", language);
	}

	public static ArrayList<AlertSetting> parseAlertSettings(String response) {
		ArrayList<AlertSetting> list = new ArrayList<AlertSetting>();
		for (HashMap<String, String> row : parseRows(response)) {
			AlertSetting alert = new AlertSetting();
			alert.setId(getLong(row, "Id"));
			alert.setTitle(row.get("Title"));
			// Distance goes through getInt, so a missing or decimal value gives 0.
			alert.setDistance(getInt(row, "Distance"));
			// Each of the three flags is true only for the exact text true. Anything else,
			// including a missing element, gives false.
			alert.setActive(getBoolean(row, "IsActive"));
			alert.setRequired(getBoolean(row, "IsRequired"));
			alert.setSelected(getBoolean(row, "IsSelected"));
			list.add(alert);
		}
		return list;
	}
}
