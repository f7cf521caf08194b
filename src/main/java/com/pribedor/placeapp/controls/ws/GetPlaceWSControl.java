/*
 * Requests every place of an app code and flattens each answer row into a Place. Each Place also
 * carries its group and category, so group data arrives with every place.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Place;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's places, with their groups.
 */
public class GetPlaceWSControl extends BaseWSControl {

	public GetPlaceWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getPlace(String appCode, String language, String lang) {
		request(WebServiceFlag.GET_PLACE, "GetPlaces", "appCode", appCode, "language", language, "lang", lang);
	}

	public ArrayList<Place> parsePlaces(String response) {
		ArrayList<Place> result = new ArrayList<Place>();
		for (HashMap<String, String> row : parseRows(response)) {
			Place place = new Place();
			// The place's id comes from the ArticleId element, not from Id.
			place.setArticleID(getLong(row, "ArticleId"));
			place.setTitle(row.get("Title"));
			place.setIntroduce(row.get("Introduce"));
			place.setLatitude(getDouble(row, "Latitude"));
			place.setLongitude(getDouble(row, "Longitude"));
			place.setPhone(row.get("Phone"));
			place.setEmail(row.get("Email"));
			place.setAddress(row.get("Address"));
			place.setPhoto(row.get("Photo"));
			// Group id, title and logo are read from every row, so places that share a group each
			// hold their own copy.
			place.setGroupID(getLong(row, "PlaceGroupId"));
			place.setGroupTitle(row.get("PlaceGroupTitle"));
			place.setGroupLogo(row.get("PlaceGroupLogo"));
			place.setCategoryID(getLong(row, "PlaceCategoryId"));
			// Version is an int, and 0 when it is missing or unreadable.
			place.setVersion(getInt(row, "Version"));
			place.setCity(row.get("City"));
			place.setCityCP(row.get("CityCp"));
			result.add(place);
		}
		return result;
	}
}
