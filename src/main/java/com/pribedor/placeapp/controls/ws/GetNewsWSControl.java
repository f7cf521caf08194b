/*
 * Requests news in two ways, under separate flags: all of an article's news, or a counted set for
 * the home page. A single parser turns the answer into News objects.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.News;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The article's news and the news of the news home page.
 */
public class GetNewsWSControl extends BaseWSControl {

	public GetNewsWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	/**
	 * articleId is sent as text here, whereas the event controls send a long.
	 */
	public void getNews(String articleId, String lang, String language) {
		request(WebServiceFlag.GET_NEWS, "GetNews", "articleId", articleId, "lang", lang, "language", language);
	}

	public void getNewsHome(String articleId, String language, int count) {
		request(WebServiceFlag.GET_NEWS_HOME, "GetNewsHome", "articleId", articleId, "language", language, "count", count);
	}

	/**
	 * The parser does not depend on which of the two requests produced the answer. Date becomes
	 * milliseconds, or 0 when it is absent.
	 */
	public ArrayList<News> parseNews(String response) {
		ArrayList<News> result = new ArrayList<News>();
		for (HashMap<String, String> row : parseRows(response)) {
			News news = new News();
			news.setId(getLong(row, "Id"));
			news.setTitle(row.get("Title"));
			news.setDate(getSOAPDateLong(row.get("Date")));
			news.setDescription(row.get("Description"));
			news.setUrl(row.get("Url"));
			news.setPhoto(row.get("Photo"));
			news.setVideo(row.get("Video"));
			news.setTextPublish(row.get("TextPublish"));
			result.add(news);
		}
		return result;
	}
}
