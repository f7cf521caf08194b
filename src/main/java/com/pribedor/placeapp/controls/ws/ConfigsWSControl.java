/*
 * Asks the server for the configs of an app code and language, and turns the answer into key and
 * value pairs kept in answer order.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.IPair;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's configs in a language: one key and value a row.
 */
public class ConfigsWSControl extends BaseWSControl {

	public ConfigsWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getConfigs(String appCode, String language, String lang) {
		request(WebServiceFlag.GET_CONFIG_LANGUAGE, "GetConfigsLanguage", "appCode", appCode, "language", language, "lang", lang);
	}

	/** The configs of the answer as key and value pairs. */
	public ArrayList<IPair> parseConfigs(String response) {
		ArrayList<IPair> list = new ArrayList<IPair>();
		for (HashMap<String, String> row : parseRows(response)) {
			// A row without Key or Value gives a pair holding null in that place. Duplicate keys
			// are all kept.
			list.add(new IPair(row.get("Key"), row.get("Value")));
		}
		return list;
	}
}
