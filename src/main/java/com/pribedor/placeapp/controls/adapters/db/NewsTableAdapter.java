/*
 * Holds two news lists in one news table, told apart by the is_home column. getNews, addNew and
 * clearNews(boolean) each act on one list only, while clearNews() empties both. The flag is always
 * written and matched through toFlag, so inserts and queries use the same value.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.News;

import java.util.List;

/**
 * The news of the News page and, flagged is_home, those of the news home page.
 */
public class NewsTableAdapter extends BaseTableAdapter {

	public NewsTableAdapter(Context context) {
		super(context, "news");
	}

	public List<News> getNews(boolean isHome) {
		// Only rows whose flag equals toFlag(isHome) are read, sorted by the order given when each
		// item was added.
		return list(ContentProviderDB.COL_IS_HOME + " = ?", new String[] { toFlag(isHome) }, ContentProviderDB.COL_ORDER,
				new RowReader<News>() {
			@Override
			public News read(Cursor c) {
				News news = new News();
				news.setId(getLong(c, ContentProviderDB.COL_ID));
				news.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				news.setDate(getLong(c, ContentProviderDB.COL_DATE));
				news.setDescription(getString(c, ContentProviderDB.COL_DESCRIPTION));
				news.setUrl(getString(c, ContentProviderDB.COL_URL));
				news.setPhoto(getString(c, ContentProviderDB.COL_PHOTO));
				news.setVideo(getString(c, ContentProviderDB.COL_VIDEO));
				news.setTextPublish(getString(c, ContentProviderDB.COL_NEWS_TEXT_PUBLISH));
				return news;
			}
		});
	}

	/**
	 * There is no duplicate check. One news item can be stored in both lists, once under each
	 * flag, and each copy is cleared separately.
	 */
	public void addNew(News news, int order, boolean isHome) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, news.getId());
		values.put(ContentProviderDB.COL_TITLE, news.getTitle());
		// The date is written as a long and read back with getLong.
		values.put(ContentProviderDB.COL_DATE, news.getDate());
		values.put(ContentProviderDB.COL_IS_HOME, toFlag(isHome));
		values.put(ContentProviderDB.COL_DESCRIPTION, news.getDescription());
		values.put(ContentProviderDB.COL_URL, news.getUrl());
		values.put(ContentProviderDB.COL_PHOTO, news.getPhoto());
		values.put(ContentProviderDB.COL_VIDEO, news.getVideo());
		values.put(ContentProviderDB.COL_NEWS_TEXT_PUBLISH, news.getTextPublish());
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public void clearNews(boolean isHome) {
		// Removes only the list chosen by isHome; the rows of the other list stay.
		delete(ContentProviderDB.COL_IS_HOME + " = ?", toFlag(isHome));
	}

	public void clearNews() {
		delete(null);
	}
}
