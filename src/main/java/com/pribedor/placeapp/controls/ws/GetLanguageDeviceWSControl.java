/*
 * Requests the languages available for an app code and lists them as Language objects in answer
 * order.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Language;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The languages the app offers.
 */
public class GetLanguageDeviceWSControl extends BaseWSControl {

	public GetLanguageDeviceWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getLanguage(String appCode, String lang) {
		request(WebServiceFlag.GET_LANGUAGE, "GetLanguages", "appCode", appCode, "lang", lang);
	}

	/** The languages of the answer. */
	public ArrayList<Language> parseLanguages(String response) {
		ArrayList<Language> list = new ArrayList<Language>();
		for (HashMap<String, String> row : parseRows(response)) {
			Language language = new Language();
			// The Id is kept as text rather than parsed as a number, so a non-numeric id passes
			// through unchanged.
			language.setId(row.get("Id"));
			language.setTitle(row.get("Title"));
			list.add(language);
		}
		return list;
	}
}
