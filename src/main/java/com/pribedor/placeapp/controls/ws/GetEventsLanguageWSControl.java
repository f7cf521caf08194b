/*
 * Requests the events of one category of an article. It also holds the static parser that the home
 * events answer goes through. Each row becomes an Event with its dates in milliseconds, and
 * numbers fall back to 0.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The events of one event category; parseEvents reads every events answer.
 */
public class GetEventsLanguageWSControl extends BaseWSControl {

	public GetEventsLanguageWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getEvents(long articleId, long categoryId, String lang, String language) {
		request(WebServiceFlag.GET_EVENT_LANGUAGE, "GetEvents", "articleId", articleId, "categoryId", categoryId,
				"lang", lang, "language", language);
	}

	/**
	 * Being static lets the other event controls call it without an instance.
	 */
	public static ArrayList<Event> parseEvents(String response) {
		ArrayList<Event> result = new ArrayList<Event>();
		for (HashMap<String, String> row : parseRows(response)) {
			Event event = new Event();
			event.setId(getLong(row, "Id"));
			event.setTitle(row.get("Title"));
			event.setDescription(row.get("Description"));
			// Start and end are separate xsd:dateTime values. Hour and Minute are read from their
			// own elements and are not derived from StartDate.
			event.setStartDate(getSOAPDateLong(row.get("StartDate")));
			event.setEndDate(getSOAPDateLong(row.get("EndDate")));
			event.setPhoto(row.get("Photo"));
			event.setPhotoUrl(row.get("PhotoUrl"));
			event.setAddress(row.get("Address"));
			event.setAddressType(getInt(row, "AddressType"));
			event.setCity(row.get("City"));
			event.setZip(row.get("Zip"));
			event.setLocation(row.get("Location"));
			event.setLocationBillet(row.get("LocationBillet"));
			// Each coordinate is 0 when its element is missing or unreadable.
			event.setLatitude(getDouble(row, "Latitude"));
			event.setLongitude(getDouble(row, "Longitude"));
			event.setSound(row.get("Sound"));
			event.setUrl(row.get("Url"));
			event.setVideo(row.get("Video"));
			event.setHour(getInt(row, "Hour"));
			event.setMinute(getInt(row, "Minute"));
			result.add(event);
		}
		return result;
	}
}
