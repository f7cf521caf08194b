/*
 * Requests the mixed events and news of the slider home page for an article, and maps each answer
 * row to one EventNews whatever its kind.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.EventNews;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The events and news of the slider home page.
 */
public class HomeEventNewsWSControl extends BaseWSControl {

	public HomeEventNewsWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getEventNews(String articleId, String language, String lang) {
		request(WebServiceFlag.GET_EVENT_NEWS_HOME, "GetEventNewsHome", "articleId", articleId, "language", language,
				"lang", lang);
	}

	public ArrayList<EventNews> parseEventNews(String response) {
		ArrayList<EventNews> result = new ArrayList<EventNews>();
		for (HashMap<String, String> row : parseRows(response)) {
			EventNews item = new EventNews();
			// Id and Type are kept as text rather than parsed.
			item.setId(row.get("Id"));
			item.setType(row.get("Type"));
			item.setTitle(row.get("Title"));
			item.setDescription(row.get("Description"));
			// Dates become milliseconds and Hour and Minute become ints, each 0 when absent. A row
			// without dates therefore gives zeros instead of failing.
			item.setStartDate(getSOAPDateLong(row.get("StartDate")));
			item.setEndDate(getSOAPDateLong(row.get("EndDate")));
			item.setHour(getInt(row, "Hour"));
			item.setMinute(getInt(row, "Minute"));
			item.setPhoto(row.get("Photo"));
			item.setVideo(row.get("Video"));
			item.setUrl(row.get("Url"));
			item.setText(row.get("Text"));
			result.add(item);
		}
		return result;
	}
}
