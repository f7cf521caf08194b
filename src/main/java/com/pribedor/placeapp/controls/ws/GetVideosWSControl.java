/*
 * Requests an article's videos and maps each answer row to a Video, the same kind of object
 * VideosTableAdapter stores.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.Video;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The videos of an article.
 */
public class GetVideosWSControl extends BaseWSControl {

	public GetVideosWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getVideos(String articleId, String lang) {
		request(WebServiceFlag.GET_VIDEO, "GetVideos", "articleId", articleId, "lang", lang);
	}

	public ArrayList<Video> parseVideos(String response) {
		ArrayList<Video> list = new ArrayList<Video>();
		for (HashMap<String, String> row : parseRows(response)) {
			Video video = new Video();
			video.setId(getLong(row, "Id"));
			video.setTitle(row.get("Title"));
			// Element names match case-sensitively, so only an element spelled articleId fills
			// this field; otherwise it is 0.
			video.setArticleId(getLong(row, "articleId"));
			video.setVideo(row.get("Video"));
			video.setThumbnail(row.get("Thumbnail"));
			list.add(video);
		}
		return list;
	}
}
