/*
 * Requests the home-page events of an article, passing count to the server. The answer is read
 * with the shared events parser of GetEventsLanguageWSControl.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Event;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;

/**
 * The events of the events home page.
 */
public class GetEventsHomeWSControl extends BaseWSControl {

	public GetEventsHomeWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getEvents(long articleId, String language, int count) {
		// count is sent as an Integer parameter alongside articleId and language. No lang value is
		// sent with this call.
		request(WebServiceFlag.GET_EVENT_HOME, "GetEventsHome", "articleId", articleId, "language", language, "count", count);
	}

	/** Home events have the rows of every events answer; isHome changes nothing in them. */
	public ArrayList<Event> parseEvents(String response, boolean isHome) {
		return GetEventsLanguageWSControl.parseEvents(response);
	}
}
