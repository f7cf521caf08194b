/*
 * Each subclass names one table. The constructor turns that name into a URI, and every read or
 * write goes through the context's ContentResolver with that URI. Reads go through list, which
 * walks the cursor and hands each row to a RowReader; the static getters let one reader serve
 * tables that lack some columns. update and delete turn an empty argument list into null.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import java.util.ArrayList;

/**
 * What every table adapter shares: the resolver, the table's URI under ContentProviderDB and the
 * reading of cursors. Values always travel as selection arguments.
 */
public abstract class BaseTableAdapter {

	/** Turns the cursor's current row into one object. */
	protected interface RowReader<T> {
		T read(Cursor c);
	}

	protected final Context mContext;
	protected final ContentResolver mResolver;
	protected final Uri mUri;

	protected BaseTableAdapter(Context context, String table) {
		mContext = context;
		mResolver = context.getContentResolver();
		// Example: the table "events" gives CONTENT_URI with PREFIX + "events" appended as its
		// last path segment.
		mUri = Uri.withAppendedPath(ContentProviderDB.CONTENT_URI, ContentProviderDB.PREFIX + table);
	}

	protected <T> ArrayList<T> list(String selection, String[] args, String order, RowReader<T> reader) {
		ArrayList<T> result = new ArrayList<T>();
		Cursor c = mResolver.query(mUri, null, selection, args, order);
		// A null cursor gives an empty list rather than an error.
		if (c != null) {
			try {
				while (c.moveToNext()) {
					result.add(reader.read(c));
				}
			} finally {
				// Closed in finally, so a reader that throws does not leak the cursor.
				c.close();
			}
		}
		return result;
	}

	protected <T> T first(String selection, String[] args, RowReader<T> reader) {
		// Reads every matching row and keeps the first, or returns null when there is none. With
		// no sort order, which of several rows comes first is not set.
		ArrayList<T> rows = list(selection, args, null, reader);
		return rows.isEmpty() ? null : rows.get(0);
	}

	protected void insert(ContentValues values) {
		mResolver.insert(mUri, values);
	}

	protected int update(ContentValues values, String where, String... args) {
		return mResolver.update(mUri, values, where, args.length == 0 ? null : args);
	}

	protected int delete(String where, String... args) {
		// A null where, as in delete(null), removes every row of the table.
		return mResolver.delete(mUri, where, args.length == 0 ? null : args);
	}

	/** Replaces the rows of one user (the user_id column) with the given ones. */
	protected void setUserRows(long userId, ArrayList<ContentValues> rows) {
		// The rows must carry their own user_id, since it is not added here; the old rows are
		// removed before the new ones go in.
		delete(ContentProviderDB.COL_USER_ID + " = ?", String.valueOf(userId));
		for (ContentValues row : rows) {
			insert(row);
		}
	}

	/** The rows of one user, in their order, as column values. */
	protected ArrayList<ContentValues> getUserRows(long userId) {
		return list(ContentProviderDB.COL_USER_ID + " = ?", new String[] { String.valueOf(userId) },
				ContentProviderDB.COL_ORDER, new RowReader<ContentValues>() {
					@Override
					public ContentValues read(Cursor c) {
						ContentValues v = new ContentValues();
						DatabaseUtils.cursorRowToContentValues(c, v);
						return v;
					}
				});
	}

	protected static String getString(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		// A column the query did not return gives null here and 0 from getLong below, so missing
		// fields fall back to defaults.
		return i < 0 ? null : c.getString(i);
	}

	protected static long getLong(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? 0 : c.getLong(i);
	}

	protected static int getInt(Cursor c, String column) {
		return (int) getLong(c, column);
	}

	protected static boolean getBoolean(Cursor c, String column) {
		// Only the exact KEY_TRUE text counts as true; null or any other value is false.
		return ContentProviderDB.KEY_TRUE.equals(getString(c, column));
	}

	protected static String toFlag(boolean value) {
		return value ? ContentProviderDB.KEY_TRUE : ContentProviderDB.KEY_FALSE;
	}
}
