/*
 * Keeps the sub-themes of each theme in ads_sub_theme. addSubTheme writes one row with its parent
 * theme id and position, and getSubThemes reads a theme's rows back in that position order. clear
 * drops one theme's rows or all of them.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pribedor.placeapp.objects.SubTheme;

import java.util.ArrayList;

/**
 * The annonceo sub-themes of each theme (ads_sub_theme).
 */
public class AdsSubThemesTableAdapter extends BaseTableAdapter {

	public AdsSubThemesTableAdapter(Context context) {
		super(context, "ads_sub_theme");
	}

	public void addSubTheme(SubTheme subTheme, long themeId, int order) {
		ContentValues values = new ContentValues();
		values.put(ContentProviderDB.COL_ID, subTheme.getID());
		values.put(ContentProviderDB.COL_TITLE, subTheme.getTitle());
		values.put(ContentProviderDB.COL_THEME_ID, themeId);
		values.put(ContentProviderDB.COL_LOGO, subTheme.getLogo());
		// getSubThemes sorts by the caller's order value; rows with equal values come back in no
		// set order.
		values.put(ContentProviderDB.COL_ORDER, order);
		insert(values);
	}

	public ArrayList<SubTheme> getSubThemes(long themeId) {
		return list(ContentProviderDB.COL_THEME_ID + " = ?", new String[] { String.valueOf(themeId) }, ContentProviderDB.COL_ORDER, new RowReader<SubTheme>() {
			@Override
			public SubTheme read(Cursor c) {
				SubTheme t = new SubTheme();
				t.setID(getLong(c, ContentProviderDB.COL_ID));
				t.setTitle(getString(c, ContentProviderDB.COL_TITLE));
				t.setLogo(getString(c, ContentProviderDB.COL_LOGO));
				return t;
			}
		});
	}

	public void clear(long themeId) {
		// Only that theme's sub-themes are removed; other themes keep theirs.
		delete(ContentProviderDB.COL_THEME_ID + " = ?", String.valueOf(themeId));
	}

	public void clear() {
		delete(null);
	}
}
