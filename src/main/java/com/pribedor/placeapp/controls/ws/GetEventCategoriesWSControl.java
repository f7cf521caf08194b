/*
 * Requests the event categories of an article and maps each answer row to an EventCategory.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.EventCategory;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The article's event categories.
 */
public class GetEventCategoriesWSControl extends BaseWSControl {

	public GetEventCategoriesWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getEventCategories(long articleId, String lang, String language) {
		request(WebServiceFlag.GET_EVENT_CATEGORY, "GetEventCategories", "articleId", articleId, "lang", lang,
				"language", language);
	}

	public ArrayList<EventCategory> parseEventCategories(String response) {
		ArrayList<EventCategory> result = new ArrayList<EventCategory>();
		// Rows are kept in answer order. An empty or unreadable answer gives an empty list.
		for (HashMap<String, String> row : parseRows(response)) {
			EventCategory category = new EventCategory();
			category.setId(getLong(row, "Id"));
			category.setTitle(row.get("Title"));
			// The category's logo comes from the Photo element, not from a Logo element as in the
			// Annonceo themes.
			category.setLogo(row.get("Photo"));
			result.add(category);
		}
		return result;
	}
}
