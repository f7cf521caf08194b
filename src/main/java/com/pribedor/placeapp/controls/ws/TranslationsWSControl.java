/*
 * Requests the app's texts for a language and turns each answered row into a Translation built
 * from its Id, Key and Value columns, in the answer's order.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Translation;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's texts in a language.
 */
public class TranslationsWSControl extends BaseWSControl {

	public TranslationsWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getTranslation(String language, String lang) {
		request(WebServiceFlag.GET_TRANSLATION, "GetTranslations", "language", language, "lang", lang);
	}

	public ArrayList<Translation> parseTranslations(String response) {
		ArrayList<Translation> list = new ArrayList<Translation>();
		for (HashMap<String, String> row : parseRows(response)) {
			// All three values go to the constructor as strings, and an absent column passes null.
			list.add(new Translation(row.get("Id"), row.get("Key"), row.get("Value")));
		}
		return list;
	}
}
