/*
 * Keeps the videos page's list in the videos table. addVideo writes one row per video with a
 * number the caller chooses, and getVideos reads every row back as Video objects ranked by that
 * number.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.Video;

import java.util.ArrayList;

/**
 * The videos of the videos page.
 */
public class VideosTableAdapter extends BaseTableAdapter {

	public VideosTableAdapter(Context context) {
		super(context, "videos");
	}

	public void addVideo(Video video, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, video.getId());
		values.put(ContentProviderDB.COL_TITLE, video.getTitle());
		values.put(ContentProviderDB.COL_ARTICLE_ID, video.getArticleId());
		values.put(ContentProviderDB.COL_VIDEO, video.getVideo());
		values.put(ContentProviderDB.COL_THUMBNAIL, video.getThumbnail());
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public ArrayList<Video> getVideos() {
		// There is no selection and there are no arguments, so every row is read. COL_ORDER is
		// handed in as the ordering column, which means the sequence of addVideo calls does not
		// decide the result.
		return list(null, null, ContentProviderDB.COL_ORDER, new RowReader<Video>() {
			@Override
			public Video read(Cursor c) {
				// Each row gets a fresh Video. The order column is only used for ranking and is
				// not copied into the object.
				Video v = new Video();
				v.setId(getLong(c, ContentProviderDB.COL_ID));
				v.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				v.setArticleId(getLong(c, ContentProviderDB.COL_ARTICLE_ID));
				v.setVideo(getString(c, ContentProviderDB.COL_VIDEO));
				v.setThumbnail(getString(c, ContentProviderDB.COL_THUMBNAIL));
				return v;
			}
		});
	}

	public void clearVideos() {
		delete(null);
	}
}
