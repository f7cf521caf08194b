/*
 * Requests a user's theme categories in the given language and lists them as ThemeCategory
 * objects, each holding an id and a title.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.ThemeCategory;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The categories of the app's themes.
 */
public class GetThemeCategoriesWSControl extends BaseWSControl {

	public GetThemeCategoriesWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getThemeCategories(String userId, String language, String lang) {
		request(WebServiceFlag.GET_THEME_CATEGORY, "GetThemeCategories", "userId", userId, "language", language, "lang", lang);
	}

	public ArrayList<ThemeCategory> parseThemeCategories(String response) {
		ArrayList<ThemeCategory> list = new ArrayList<ThemeCategory>();
		for (HashMap<String, String> row : parseRows(response)) {
			ThemeCategory category = new ThemeCategory();
			// A missing or unreadable Id becomes 0. Any other elements in the row are ignored.
			category.setID(getLong(row, "Id"));
			category.setTitle(row.get("Title"));
			list.add(category);
		}
		return list;
	}
}
