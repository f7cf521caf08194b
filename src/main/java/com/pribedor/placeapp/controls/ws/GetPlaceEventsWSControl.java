/*
 * Requests the events of an article's places under GET_EVENT. This class has no parser of its own.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

/**
 * The events of the article's places; GetEventsLanguageWSControl.parseEvents reads the answer.
 */
public class GetPlaceEventsWSControl extends BaseWSControl {

	public GetPlaceEventsWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getEvents(long articleId, String lang) {
		// Only the article id and lang are sent.
		request(WebServiceFlag.GET_EVENT, "GetPlaceEvents", "articleId", articleId, "lang", lang);
	}
}
