/*
 * Requests the content version numbers of an app code and returns them as a map from name to
 * number.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.HashMap;

/**
 * The version numbers of the app's content ("PlaceMainVersion", "PlaceStoreVersion", ...).
 */
public class GetVersionWSControl extends BaseWSControl {

	public GetVersionWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getVersions(String appCode, String lang) {
		request(WebServiceFlag.GET_VERSION, "GetVersions", "appCode", appCode, "lang", lang);
	}

	/** Each version's name and number. */
	public HashMap<String, Integer> parseVersions(String response) {
		HashMap<String, Integer> versions = new HashMap<String, Integer>();
		for (HashMap<String, String> row : parseRows(response)) {
			// A repeated Name keeps the last row's number, and a row with no Name lands under the
			// null key. An unreadable number is stored as 0.
			versions.put(row.get("Name"), getInt(row, "Version"));
		}
		return versions;
	}
}
