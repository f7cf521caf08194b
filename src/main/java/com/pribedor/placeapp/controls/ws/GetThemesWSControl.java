/*
 * Two overloads call the same GetThemes method with different parameters, and parseTheme reads
 * either answer into Theme objects. Answers keep their order, and an empty answer gives an empty
 * list.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Theme;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's themes: all of the app's (GET_ALL_THEME) or those of one theme category (GET_THEME).
 */
public class GetThemesWSControl extends BaseWSControl {

	public GetThemesWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getThemes(String appCode, String userId, String lang) {
		request(WebServiceFlag.GET_ALL_THEME, "GetThemes", "appCode", appCode, "userId", userId, "lang", lang);
	}

	/**
	 * Sends a category id instead of the app code.
	 */
	public void getThemes(String userId, long themeCategoryId, String lang) {
		request(WebServiceFlag.GET_THEME, "GetThemes", "userId", userId, "themeCategoryId", themeCategoryId, "lang", lang);
	}

	public ArrayList<Theme> parseTheme(String response) {
		ArrayList<Theme> list = new ArrayList<Theme>();
		for (HashMap<String, String> row : parseRows(response)) {
			Theme theme = new Theme();
			theme.setCode(row.get("Code"));
			theme.setTitle(row.get("Title"));
			// The coordinates stay as text here, not as numbers as in Place.
			theme.setLatitude(row.get("Latitude"));
			theme.setLongitude(row.get("Longitude"));
			list.add(theme);
		}
		return list;
	}
}
