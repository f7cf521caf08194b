/*
 * Fetches an article's notification themes and converts the answer into NotifyTheme objects with
 * id, title and email. getThemeList sends both a language and a lang parameter. The later
 * parseTheme call turns each answered row into one theme, in the rows' order.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.NotifyTheme;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The themes a notification can be sent about, each with its email.
 */
public class NotifyWSControl extends BaseWSControl {

	public NotifyWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getThemeList(String articleId, String language, String lang) {
		request(WebServiceFlag.GET_NOTIFY_THEMES, "GetNotifyThemes", "articleId", articleId, "language", language, "lang", lang);
	}

	public ArrayList<NotifyTheme> parseTheme(String response) {
		ArrayList<NotifyTheme> list = new ArrayList<NotifyTheme>();
		for (HashMap<String, String> row : parseRows(response)) {
			NotifyTheme theme = new NotifyTheme();
			// A missing column leaves that field null, since HashMap.get returns null for an
			// absent key.
			theme.setId(row.get("Id"));
			theme.setTitle(row.get("Title"));
			theme.setEmail(row.get("Email"));
			list.add(theme);
		}
		return list;
	}
}
