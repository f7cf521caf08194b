/*
 * Gives the rest of the app an Android ContentProvider over one local SQLite database, where the
 * last path segment of each URI names the table to use. When the provider starts, its onCreate has
 * the inner helper look for an existing database file. If there is none, the helper lets
 * SQLiteOpenHelper create one and then copies a prebuilt file from the app's assets over it.
 * Schema changes come through onUpgrade, which drops and rebuilds the content tables. query,
 * update, delete and insert all check the table name with getTableName against a fixed set and
 * then act on the helper's shared connection, while clearAllData empties tables through per-table
 * adapter classes and then clears the image loader's caches.
 */
package com.pribedor.placeapp.controls.adapters.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.pribedor.placeapp.controls.SessionManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Every request targets one whole table chosen by the URI. There is no URI matcher and no per-row
 * URI, so a caller must pass any id or filter as a selection with arguments. The four data methods
 * read mDbHelper without a null check, so they depend on onCreate having run first.
 */
public class ContentProviderDB extends ContentProvider {

    /**
     * Set once in onCreate and shared by every request. SQLiteOpenHelper keeps the connection it
     * opens, so later getReadableDatabase and getWritableDatabase calls normally return that same
     * open database rather than opening another.
     */
    private DatabaseHelper mDbHelper;

    /**
     * Declared as an inner, non-static class so it can reach the provider's getContext for the
     * databases folder, the assets and SessionManager. It owns the database file: tables are built
     * in onCreate, rebuilt in onUpgrade, and the file may be replaced once by the asset copy in
     * createDataBase.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * This is built from the provider's context when the helper is constructed, so the helper
         * must only be created after the provider is attached. It is the folder of the app's
         * databases for the current user, such as "/data/user/0/a.b/databases/" for package a.b,
         * and the full file path is that plus DATABASE_NAME.
         */
        private String DB_PATH = ContentProviderDB.this.getContext().getDatabasePath(DATABASE_NAME).getParent() + "/";
        /**
         * Used both as the file name inside the databases folder and as the asset name that
         * copyDataBase opens. The prebuilt file must therefore sit at the root of the assets under
         * exactly this name.
         */
        private static final String DATABASE_NAME = "PlaceAppDatabase";
        /**
         * SQLiteOpenHelper compares this with the user version stored in the file each time it
         * opens the file. For example, a file holding 19 gets onUpgrade(db, 19, 20), a file
         * holding 0 gets onCreate, and a file holding more than 20 goes to onDowngrade, which
         * SQLiteOpenHelper by default answers with an exception. onCreate does not run again on a
         * file that already has a version, so table changes made there reach existing installs
         * only after this number is raised.
         */
        private static final int DATABASE_VERSION = 20;
        private SQLiteDatabase dataBase;

        /**
         * The context passed in is the provider's. The file is not opened here but on the first
         * getReadableDatabase or getWritableDatabase call.
         */
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs when the opened file has user version 0, and again at the end of onUpgrade. Every
         * statement uses IF NOT EXISTS, so a table that onUpgrade kept stays as it is, with its
         * old columns. Columns that act as flags are text defaulting to 'false', matching
         * KEY_FALSE. Several tables, such as store items, pictures and ads items, declare no
         * primary key, so inserting the same server id twice gives two rows. Tables whose id is
         * the primary key replace the earlier row on insert.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            //Create translations table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_TRANSLATIONS + " (" +
                    COL_ID + " text primary key, " +
                    COL_KEY + " text not null, " +
                    COL_VALUE + " text)");

            //Create configs table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_CONFIGS + " (" +
                    COL_KEY + " text primary key, " +
                    COL_VALUE + " text)");

            //Create store categories table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_STORE_CATEGORIES + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_LOGO + " text, " +
                    COL_STORE_ID + " integer not null, " +
                    COL_ORDER + " integer not null)");

            //Create store sub categories table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_STORE_SUB_CATEGORIES + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_LOGO + " text, " +
                    COL_STORE_CATEGORY_ID + " integer not null, " +
                    COL_STORE_ID + " integer not null, " +
                    COL_ORDER + " integer not null)");

            //Create store items table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_STORE_ITEMS + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_DESCRIPTION + " text, " +
                    COL_IS_CART + " text not null default 'false', " +
                    COL_CART_COUNT + " integer not null default 0, " +
                    COL_INVENTORY + " text, " +
                    COL_URL + " text, " +
                    COL_PRICE + " text, " +
                    COL_SHIP_FEED + " text, " +
                    COL_VAT + " text, " +
                    COL_SOUND + " text, " +
                    COL_VIDEO + " text, " +
                    COL_LOGO + " text, " +
                    COL_FILE + " text, " +
                    COL_SUB_STORE_CATEGORY_ID + " integer not null, " +
                    COL_STORE_ID + " integer not null, " +
                    COL_ORDER + " integer not null)");

            //Create alerts table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_ALERTS + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_DISTANCE + " integer not null, " +
                    COL_IS_ACTIVE + " text not null default 'false', " +
                    COL_IS_REQUIRED + " text not null default 'false', " +
                    COL_IS_SELECTED + " text not null default 'false', " +
                    COL_ORDER + " integer not null)");

            //Create languages table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_LANGUAGES + " (" +
                    COL_ID + " text primary key, " +
                    COL_TITLE + " text, " +
                    COL_ORDER + " integer not null)");

            //Create pictures table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_PICTURES + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_ARTICLE_ID + " integer not null, " +
                    COL_URL + " text, " +
                    COL_CITY + " text, " +
                    COL_CITY_CP + " text, " +
                    COL_CATEGORY_ID + " integer default 0," +
                    COL_ORDER + " integer not null)");

            //Create videos table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_VIDEOS + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_ARTICLE_ID + " integer not null, " +
                    COL_VIDEO + " text, " +
                    COL_THUMBNAIL + " text, " +
                    COL_ORDER + " integer not null)");

            //Create places table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_PLACES + " (" +
                    COL_ID + " integer primary key autoincrement, " +
                    COL_ARTICLE_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_INTRODUCE + " text, " +
                    COL_LATITUDE + " text, " +
                    COL_LONGITUDE + " text, " +
                    COL_PHONE + " text, " +
                    COL_EMAIL + " text, " +
                    COL_ADDRESS + " text, " +
                    COL_PHOTO + " text, " +
                    COL_PLACE_GROUP_ID + " integer not null, " +
                    COL_PLACE_GROUP_TITLE + " text, " +
                    COL_PLACE_GROUP_LOGO + " text, " +
                    COL_PLACE_CATEGORY_ID + " integer not null, " +
                    COL_VERSION + " integer not null, " +
                    COL_CITY + " text, " +
                    COL_CITY_CP + " text, " +
                    COL_ORDER + " integer not null)");

            //Create event categories table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_EVENT_CATEGORY + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_PHOTO + " text, " +
                    COL_ORDER + " integer not null)");

            //Create events table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_EVENTS + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_DESCRIPTION + " text, " +
                    COL_CATEGORY_ID + " integer, " +
                    COL_START_DATE + " integer, " +
                    COL_END_DATE + " integer, " +
                    COL_PHOTO + " text, " +
                    COL_PHOTO_URL + " text, " +
                    COL_ADDRESS + " text, " +
                    COL_ADDRESS_TYPE + " integer, " +
                    COL_CITY + " text, " +
                    COL_ZIP + " text, " +
                    COL_LOCATION + " text, " +
                    COL_LOCATION_BILLET + " text, " +
                    COL_LATITUDE + " text, " +
                    COL_LONGITUDE + " text, " +
                    COL_SOUND + " text, " +
                    COL_URL + " text, " +
                    COL_VIDEO + " text, " +
                    COL_HOUR + " integer, " +
                    COL_MINUTE + " integer, " +
                    COL_ORDER + " integer not null)");

            //Create events home table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_EVENTS_HOME + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_DESCRIPTION + " text, " +
                    COL_START_DATE + " integer, " +
                    COL_END_DATE + " integer, " +
                    COL_PHOTO + " text, " +
                    COL_ORDER + " integer not null)");

            //Create place events table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_PLACE_EVENTS + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_DESCRIPTION + " text, " +
                    COL_START_DATE + " integer, " +
                    COL_END_DATE + " integer, " +
                    COL_PHOTO + " text, " +
                    COL_PHOTO_URL + " text, " +
                    COL_ADDRESS + " text, " +
                    COL_ADDRESS_TYPE + " integer, " +
                    COL_CITY + " text, " +
                    COL_ZIP + " text, " +
                    COL_LOCATION + " text, " +
                    COL_LOCATION_BILLET + " text, " +
                    COL_LATITUDE + " text, " +
                    COL_LONGITUDE + " text, " +
                    COL_SOUND + " text, " +
                    COL_URL + " text, " +
                    COL_VIDEO + " text, " +
                    COL_ORDER + " integer not null)");

            //Create coupons table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_COUPONS + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_ARTICLE_ID + " integer not null, " +
                    COL_TEXT + " text, " +
                    COL_PHOTO + " text, " +
                    COL_START_DATE + " integer not null, " +
                    COL_END_DATE + " integer not null, " +
                    COL_ORDER + " integer not null)");

            //Create news table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_NEWS + " (" +
                    COL_LOCAL_ID + " integer primary key autoincrement, " +
                    COL_ID + " integer not null, " +
                    COL_TITLE + " text, " +
                    COL_DATE + " integer, " +
                    COL_IS_HOME + " text not null default 'false', " +
                    COL_DESCRIPTION + " text, " +
                    COL_URL + " text, " +
                    COL_PHOTO + " text, " +
                    COL_VIDEO + " text, " +
                    COL_NEWS_TEXT_PUBLISH + " text, " +
                    COL_ORDER + " integer not null)");

            //Create theme categories table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_THEME_CATEGORIES + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_ORDER + " integer not null)");

            //Create themes table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_THEMES + " (" +
                    COL_CODE + " text, " +
                    COL_TITLE + " text, " +
                    COL_LATITUDE + " text, " +
                    COL_LONGITUDE + " text, " +
                    COL_THEME_CATEGORY_ID + " integer, " +
                    COL_ORDER + " integer not null)");

            //Create store countries table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_STORE_COUNTRIES + " (" +
                    COL_ID + " text primary key, " +
                    COL_TITLE + " text, " +
                    COL_STORE_ID + " integer not null, " +
                    COL_ORDER + " integer not null)");

            //Create profile cities table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_PROFILE_CITIES + " (" +
                    COL_ID + " text primary key, " +
                    COL_TITLE + " text, " +
                    COL_ORDER + " integer)");

            //Create loyalty cards table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_PROFILE_MCARDS + " (" +
                    COL_ID + " integer primary key, " +
                    COL_USER_ID + " integer not null, " +
                    COL_TITLE + " text, " +
                    COL_IS_ACTIVE + " text not null default 'false', " +
                    COL_QUANTITY + " integer not null, " +
                    COL_REMAIN + " integer not null, " +
                    COL_DATE_EXPIRE + " integer not null, " +
                    COL_CODE + " text, " +
                    COL_QRCODE + " text, " +
                    COL_ORDER + " integer not null)");

            //Create loyalty programs table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_LOYALTY_PROGRAMS + " (" +
                    COL_ID + " integer primary key, " +
                    COL_APP_ID + " integer not null, " +
                    COL_USER_ID + " integer not null, " +
                    COL_TYPE + " integer, " +
                    COL_DURATION + " integer, " +
                    COL_SLICE + " integer, " +
                    COL_LABEL + " text, " +
                    COL_NB + " integer, " +
                    COL_CONDITION + " text, " +
                    COL_DATE_EXPIRE + " integer not null, " +
                    COL_ORDER + " integer not null)");

            //Create loyalty gifts table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_LOYALTY_GIFTS + " (" +
                    COL_ID + " integer primary key, " +
                    COL_LOYALTY_ID + " integer not null, " +
                    COL_TITLE + " text, " +
                    COL_POINT + " integer, " +
                    COL_LOCATION + " text, " +
                    COL_DESCRIPTION + " text, " +
                    COL_LOGO + " text, " +
                    COL_ORDER + " integer not null)");

            //Create annonceo cities
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_ANNONCEO_CITIES + " (" +
                    COL_ID + " text primary key, " +
                    COL_TITLE + " text, " +
                    COL_ORDER + " integer)");

            //Create annonceo themes
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_ANNONCEO_THEMES + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_ORDER + " integer not null)");

            //Create annonceo sub themes
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_ANNONCEO_SUB_THEMES + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_THEME_ID + " integer not null, " +
                    COL_ORDER + " integer not null)");

            //Create ads themes table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_ADS_THEMES + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_LOGO + " text, " +
                    COL_ORDER + " integer not null)");

            //Create ads sub theme table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_ADS_SUB_THEME + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_THEME_ID + " integer not null, " +
                    COL_LOGO + " text, " +
                    COL_ORDER + " integer not null)");

            //Create ads item table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_ADS_ITEM + " (" +
                    COL_ID + " integer, " +
                    COL_TYPE + " text, " +
                    COL_DATE + " integer, " +
                    COL_PRICE + " text, " +
                    COL_TITLE + " text, " +
                    COL_EMAIL + " text, " +
                    COL_PHONE + " text, " +
                    COL_DESCRIPTION + " text, " +
                    COL_VIDEO + " text, " +
                    COL_FILE + " text, " +
                    COL_SOUND + " text, " +
                    COL_CREATOR_NAME + " text, " +
                    COL_PHOTO + " text, " +
                    COL_IS_SHOW_CONTACT + " integer default 0, " +
                    COL_NAME_CONTACT + " text, " +
                    COL_SUB_THEME_ID + " integer not null, " +
                    COL_ORDER + " integer not null)");

            //Create ads images table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_ADS_IMAGES + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_PHOTO + " text, " +
                    COL_ADS_ID + " integer not null, " +
                    COL_ORDER + " integer not null)");

            //Create gallery categories table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_GALLERY_CATEGORIES + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_LOGO + " text, " +
                    COL_ORDER + " integer not null)");

            //Create contacts table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_MY_CONTACTS + " (" +
                    COL_ID + " text, " +
                    COL_TITLE + " text, " +
                    COL_NAME_CONTACT + " text, " +
                    COL_ADDRESS + " text, " +
                    COL_PHONE + " text, " +
                    COL_EMAIL + " text," +
                    COL_ORDER + " integer)");

            //Create fav item table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_FAV_STORE_ITEMS + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_DESCRIPTION + " text, " +
                    COL_CART_COUNT + " integer not null default 0, " +
                    COL_INVENTORY + " text, " +
                    COL_URL + " text, " +
                    COL_PRICE + " text, " +
                    COL_SHIP_FEED + " text, " +
                    COL_VAT + " text, " +
                    COL_SOUND + " text, " +
                    COL_VIDEO + " text, " +
                    COL_LOGO + " text, " +
                    COL_FILE + " text, " +
                    COL_SUB_STORE_CATEGORY_ID + " integer not null, " +
                    COL_STORE_ID + " integer not null, " +
                    COL_APP_CODE + " text, " +
                    COL_ORDER + " integer not null)");

            //Create events news table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_EVENTS_NEWS_HOME + " (" +
                    COL_ID + " text, " +
                    COL_TITLE + " text, " +
                    COL_DESCRIPTION + " text, " +
                    COL_START_DATE + " integer, " +
                    COL_END_DATE + " integer, " +
                    COL_PHOTO + " text, " +
                    COL_HOUR + " integer, " +
                    COL_MINUTE + " integer, " +
                    COL_VIDEO + " text, " +
                    COL_URL + " text, " +
                    COL_TEXT + " text, " +
                    COL_TYPE + " text, " +
                    COL_ORDER + " integer not null)");

            // Create notify themes table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_NOTIFY_THEMES + " (" +
                    COL_ID + " text primary key, " +
                    COL_TITLE + " text, " +
                    COL_EMAIL + " text)");

            //Create events favourite table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_EVENTS_FAV + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_DESCRIPTION + " text, " +
                    COL_CATEGORY_ID + " integer, " +
                    COL_START_DATE + " integer, " +
                    COL_END_DATE + " integer, " +
                    COL_PHOTO + " text, " +
                    COL_PHOTO_URL + " text, " +
                    COL_ADDRESS + " text, " +
                    COL_ADDRESS_TYPE + " integer, " +
                    COL_CITY + " text, " +
                    COL_ZIP + " text, " +
                    COL_LOCATION + " text, " +
                    COL_LOCATION_BILLET + " text, " +
                    COL_LATITUDE + " text, " +
                    COL_LONGITUDE + " text, " +
                    COL_SOUND + " text, " +
                    COL_URL + " text, " +
                    COL_VIDEO + " text, " +
                    COL_HOUR + " integer, " +
                    COL_MINUTE + " integer, " +
                    COL_APP_CODE + " text)");

            //Create pictures favourite table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_PICTURES_FAV + " (" +
                    COL_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_ARTICLE_ID + " integer not null, " +
                    COL_URL + " text, " +
                    COL_CITY + " text, " +
                    COL_CITY_CP + " text, " +
                    COL_CATEGORY_ID + " integer default 0, " +
                    COL_APP_CODE + " text, " +
                    COL_ORDER + " integer not null)");

            //Create news favourite table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_NEWS_FAV + " (" +
                    COL_LOCAL_ID + " integer primary key autoincrement, " +
                    COL_ID + " integer not null, " +
                    COL_TITLE + " text, " +
                    COL_DATE + " integer, " +
                    COL_DESCRIPTION + " text, " +
                    COL_URL + " text, " +
                    COL_PHOTO + " text, " +
                    COL_VIDEO + " text, " +
                    COL_NEWS_TEXT_PUBLISH + " text, " +
                    COL_APP_CODE + " text)");

            //Create places favourite table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_PLACES_FAV + " (" +
                    COL_ARTICLE_ID + " integer, " +
                    COL_TITLE + " text, " +
                    COL_INTRODUCE + " text, " +
                    COL_LATITUDE + " text, " +
                    COL_LONGITUDE + " text, " +
                    COL_PHONE + " text, " +
                    COL_EMAIL + " text, " +
                    COL_ADDRESS + " text, " +
                    COL_PHOTO + " text, " +
                    COL_PLACE_GROUP_ID + " integer not null, " +
                    COL_PLACE_GROUP_TITLE + " text, " +
                    COL_PLACE_GROUP_LOGO + " text, " +
                    COL_PLACE_CATEGORY_ID + " integer not null, " +
                    COL_VERSION + " integer not null, " +
                    COL_CITY + " text, " +
                    COL_CITY_CP + " text, " +
                    COL_APP_CODE + " text)");

            //Create coupons favourite table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_COUPONS_FAV + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_TEXT + " text, " +
                    COL_PHOTO + " text, " +
                    COL_START_DATE + " integer not null, " +
                    COL_END_DATE + " integer not null, " +
                    COL_APP_CODE + " text)");

            //Create videos favourite table
            db.execSQL("CREATE TABLE IF NOT EXISTS " +
                    TABLE_VIDEOS_FAV + " (" +
                    COL_ID + " integer primary key, " +
                    COL_TITLE + " text, " +
                    COL_ARTICLE_ID + " integer not null, " +
                    COL_VIDEO + " text, " +
                    COL_THUMBNAIL + " text, " +
                    COL_APP_CODE + " text)");
        }

        /**
         * Runs inside the helper's open transaction when the file's version is below
         * DATABASE_VERSION. It first calls setLoaded(false) on a new SessionManager, then drops
         * the content tables and rebuilds them through onCreate, so their rows must be fetched
         * again. The tables named by the *_FAV constants and by TABLE_FAV_STORE_ITEMS are not in
         * the drop list, so their rows survive an upgrade. Because onCreate uses IF NOT EXISTS, a
         * column added to one of those tables in onCreate does not appear in an upgraded file.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            (new SessionManager(ContentProviderDB.this.getContext())).setLoaded(false);
            //Drop translations table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSLATIONS);

            //Drop configs table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONFIGS);

            //Drop store categories table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORE_CATEGORIES);

            //Drop store sub categories table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORE_SUB_CATEGORIES);

            //Drop store items table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORE_ITEMS);

            //Drop Alert table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALERTS);

            //Drop languages table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANGUAGES);

            //Drop pictures table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PICTURES);

            //Drop videos table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);

            //Drop places table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLACES);

            //Drop event category table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT_CATEGORY);

            //Drop events table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);

            //Drop event home table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS_HOME);

            //Drop place events table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLACE_EVENTS);

            //Drop coupons table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_COUPONS);

            //Drop newss table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);

            //Drop theme categories table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_THEME_CATEGORIES);

            //Drop themes table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_THEMES);

            //Drop store countries table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_STORE_COUNTRIES);

            //Drop profile cities table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE_CITIES);

            //Drop profile MCards table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROFILE_MCARDS);

            //Drop loyalty program table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOYALTY_PROGRAMS);

            //Drop loyalty gifts table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOYALTY_GIFTS);

            //Drop annonceo cities table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANNONCEO_CITIES);

            //Drop annonceo themes table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANNONCEO_THEMES);

            //Drop annonceo sub themes table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANNONCEO_SUB_THEMES);

            //Drop ads themes table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS_THEMES);

            //Drop ads sub theme  table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS_SUB_THEME);

            //Drop ads item  table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS_ITEM);

            //Drop ads images table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS_IMAGES);

            //Drop gallery categories table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_GALLERY_CATEGORIES);

            //Drop contact table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MY_CONTACTS);

            // Drop event and news home table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS_NEWS_HOME);

            //Drop notify themes table
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFY_THEMES);

            //Create tables
            onCreate(db);
        }

        /**
         * Closes the dataBase field when it is set, then lets SQLiteOpenHelper close the
         * connection it keeps. The method is synchronized, like SQLiteOpenHelper's own methods, so
         * it cannot run halfway through another thread's open of the same helper.
         */
        @Override
        public synchronized void close() {
            if (dataBase != null) {
                dataBase.close();
            }
            super.close();
        }

        /**
         * Returns false only when copyDataBase throws IOException. It returns true when a file
         * already opens or when the copy finishes. The provider's onCreate calls it once, before
         * any request arrives.
         */
        public boolean createDataBase() {
            // A true result means only that the file opens read-only. It does not check that the
            // file holds the expected tables or version, and the check runs apart from the
            // helper's own connection.
            boolean dbExist = checkDataBase();
            if (!dbExist) {
                // Opening the database first makes SQLiteOpenHelper create the databases directory
                // and an empty file, running onCreate. Without this step FileOutputStream could
                // not open the target path. The asset then overwrites that file, so its schema and
                // user version decide whether onUpgrade runs on the next open. The helper closes
                // its connection first, so that the next open reads the copied file.
                this.getReadableDatabase();
                this.close();
                try {
                    copyDataBase();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The stack trace goes to the log and the provider reports failure. Whatever
                    // getReadableDatabase created stays on disk, along with any bytes the copy
                    // already wrote, since FileOutputStream truncated the file when it opened it.
                    return false;
                }
            }
            return true;
        }

        /**
         * Tells whether a database file already exists at DB_PATH + DATABASE_NAME by trying to
         * open it. A missing file makes openDatabase throw SQLiteException, which leaves checkDB
         * null and gives false. An existing file is opened, closed again at once, and gives true.
         */
        private boolean checkDataBase() {
            SQLiteDatabase checkDB = null;
            boolean closeOnError = false;
            try {
                String myPath = DB_PATH + DATABASE_NAME;
                // Opening read-only, without a create flag, never creates the file, so this check
                // cannot itself make the database appear to exist.
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            } catch (SQLiteException e) {
                if (closeOnError) {
                    checkDB.close();
                }
            }
            if (checkDB != null) {
                checkDB.close();
            }
            // After a first run has created or copied the file, this returns true on every later
            // start. The asset is therefore copied at most once per install, until the file is
            // removed.
            return checkDB != null;
        }

        /**
         * Streams the asset to the database path, replacing anything there because
         * FileOutputStream opens the file truncated. It throws IOException if the asset is missing
         * or a read or write fails, and createDataBase turns that into false.
         */
        private void copyDataBase() throws IOException {
            // This is opened before the try block. If this call throws, no output stream exists
            // yet and the target file is left untouched.
            InputStream myInput = ContentProviderDB.this.getContext().getAssets().open(DATABASE_NAME);
            OutputStream myOutput = null;
            try {
                String outFileName = DB_PATH + DATABASE_NAME;
                // This is the same path that checkDataBase opens and that SQLiteOpenHelper uses
                // for DATABASE_NAME, so the helper's next open reads the copied bytes.
                myOutput = new FileOutputStream(outFileName);

                //transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                // Each read fills up to 1024 bytes and returns how many it read, or -1 at the end,
                // and only that many bytes are written. For example, a 2500-byte asset is written
                // as 1024, 1024 and 452 bytes, after which read returns -1 and the loop ends.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }

                //Close the streams
                myOutput.flush();
            } finally {
                // The output is flushed and closed before the input, so the copied file is
                // complete on disk once this method returns normally. Both close on an error too.
                if (myOutput != null) {
                    myOutput.close();
                }
                myInput.close();
            }
        }
    }

    /**
     * Flag columns such as is_cart, is_active, is_required, is_selected and is_home are text, not
     * integers. These are the two strings they hold, and the schema defaults them to KEY_FALSE. A
     * selection that tests those columns must compare against these strings, not against 1 or 0.
     */
    public static final String KEY_TRUE = "true";
    public static final String KEY_FALSE = "false";
    /**
     * Every table name, and every column name except COL_PLACE_CATEGORY_ID, starts with this
     * prefix. These values are the names stored in the file, so changing one changes the schema.
     * Existing installs keep the old names until DATABASE_VERSION rises and onUpgrade rebuilds the
     * tables it drops.
     */
    public static final String PREFIX = "placeapp_pro_";

    //Constants define column names for translations table
    public static final String COL_ID = PREFIX + "id";
    /**
     * The translations and configs tables hold key and value pairs. In configs the key is the
     * primary key, so inserting a key that already exists through insert replaces its value. In
     * translations the id is the primary key instead, and the key need only be present.
     */
    public static final String COL_KEY = PREFIX + "key";
    public static final String COL_VALUE = PREFIX + "value";

    public static final String COL_PHOTO = PREFIX + "photo";
    public static final String COL_VERSION = PREFIX + "version";

    //Constants define column names for store categories table
    public static final String COL_TITLE = PREFIX + "title";
    public static final String COL_LOGO = PREFIX + "logo";
    public static final String COL_ORDER = PREFIX + "order";
    public static final String COL_STORE_ID = PREFIX + "store_id";

    //Constants define column names for store sub categories table
    public static final String COL_STORE_CATEGORY_ID = PREFIX + "store_category_id";

    //Constants define column names for store items table
    public static final String COL_SUB_STORE_CATEGORY_ID = PREFIX + "sub_store_categoty_id";
    public static final String COL_DESCRIPTION = PREFIX + "description";
    /**
     * Used only in the store items table, as text defaulting to KEY_FALSE. The favourite store
     * items table has a cart count but no such flag.
     */
    public static final String COL_IS_CART = PREFIX + "is_cart";
    /**
     * An integer that defaults to 0 in both the store items table and the favourite store items
     * table, so a row inserted without it starts at zero.
     */
    public static final String COL_CART_COUNT = PREFIX + "cart_count";
    public static final String COL_INVENTORY = PREFIX + "inventory";
    public static final String COL_URL = PREFIX + "url";
    public static final String COL_PRICE = PREFIX + "price";
    public static final String COL_SHIP_FEED = PREFIX + "ship_feed";
    public static final String COL_VAT = PREFIX + "vat";
    public static final String COL_SOUND = PREFIX + "sound";
    public static final String COL_VIDEO = PREFIX + "video";
    public static final String COL_FILE = PREFIX + "file";

    //Constants define column names for alerts table
    public static final String COL_DISTANCE = PREFIX + "distance";
    /**
     * The alerts table and the profile mcards table both use this as a text flag defaulting to
     * KEY_FALSE.
     */
    public static final String COL_IS_ACTIVE = PREFIX + "is_active";
    public static final String COL_IS_REQUIRED = PREFIX + "is_required";
    public static final String COL_IS_SELECTED = PREFIX + "is_selected";

    //Constants define column names for videos table
    public static final String COL_ARTICLE_ID = PREFIX + "article_id";

    /**
     * Queries against the two videos tables should use this constant rather than a literal column
     * name, because the name stored in the file is exactly this value.
     */
    public static final String COL_THUMBNAIL = PREFIX + "thumnail";
    public static final String COL_CATEGORY_ID = PREFIX + "category_id";

    // Places
    public static final String COL_INTRODUCE = PREFIX + "introduce";
    public static final String COL_LATITUDE = PREFIX + "latitude";
    public static final String COL_LONGITUDE = PREFIX + "longitude";
    public static final String COL_PHONE = PREFIX + "phone";
    public static final String COL_EMAIL = PREFIX + "email";
    public static final String COL_ADDRESS = PREFIX + "address";
    public static final String COL_PLACE_GROUP_ID = PREFIX + "p_group_id";
    public static final String COL_PLACE_GROUP_TITLE = PREFIX + "p_group_title";
    public static final String COL_PLACE_GROUP_LOGO = PREFIX + "p_group_logo";
    /**
     * This column carries no PREFIX, so both places tables name it exactly place_category_id. It
     * is declared not null in both, so an insert into either table must supply it.
     */
    public static final String COL_PLACE_CATEGORY_ID = "place_category_id";

    /**
     * The primary key only in the news and news_fav tables. Because it aliases the row id there,
     * insert returns this value as the row id, while the server id sits beside it in COL_ID.
     */
    public static final String COL_LOCAL_ID = PREFIX + "local_id";
    public static final String COL_ADDRESS_TYPE = PREFIX + "address_type";
    public static final String COL_CITY = PREFIX + "city";
    public static final String COL_ZIP = PREFIX + "zip";
    public static final String COL_LOCATION = PREFIX + "location";
    public static final String COL_LOCATION_BILLET = PREFIX + "location_billet";
    public static final String COL_CITY_CP = PREFIX + "city_cp";

    // Event
    public static final String COL_START_DATE = PREFIX + "start_date";
    /**
     * The start and end dates are integer columns. In the coupons tables both are not null, while
     * the event tables allow them to be empty.
     */
    public static final String COL_END_DATE = PREFIX + "end_date";
    public static final String COL_HOUR = PREFIX + "hour";
    public static final String COL_MINUTE = PREFIX + "minute";
    public static final String COL_PHOTO_URL = PREFIX + "photo_url";

    //Constants define column names for coupons table
    public static final String COL_TEXT = PREFIX + "text";

    //Constants define column names for news table
    public static final String COL_DATE = PREFIX + "date";
    /**
     * Exists only in the news table, as a text flag defaulting to KEY_FALSE. The news_fav table
     * has no such column.
     */
    public static final String COL_IS_HOME = PREFIX + "is_home";
    public static final String COL_NEWS_TEXT_PUBLISH = PREFIX + "news_text_publish";

    //Constants define column names for themes table
    public static final String COL_CODE = PREFIX + "code";
    /**
     * The themes table stores this as an integer alongside a text code. The themes table has no id
     * column or primary key, so each insert adds a row.
     */
    public static final String COL_THEME_CATEGORY_ID = PREFIX + "theme_category_id";

    //Constants define column names for loyalty cards table
    public static final String COL_USER_ID = PREFIX + "user_id";
    public static final String COL_QUANTITY = PREFIX + "quantity";
    public static final String COL_REMAIN = PREFIX + "remain";
    /**
     * Declared integer not null in both the profile mcards table and the loyalty programs table,
     * so every insert into those tables must supply it.
     */
    public static final String COL_DATE_EXPIRE = PREFIX + "date_expire";
    public static final String COL_QRCODE = PREFIX + "qr_code";

    //Constants define column names for loyalty programs table
    public static final String COL_APP_ID = PREFIX + "app_id";
    /**
     * Declared integer in the loyalty programs table but text in the ads item and events news home
     * tables. Each table stores what its own declaration gives, so comparisons must use the
     * matching kind of value.
     */
    public static final String COL_TYPE = PREFIX + "type";
    public static final String COL_DURATION = PREFIX + "duration";
    public static final String COL_SLICE = PREFIX + "slice";
    public static final String COL_LABEL = PREFIX + "label";
    public static final String COL_NB = PREFIX + "nb";
    public static final String COL_CONDITION = PREFIX + "condition";

    //Constants define column names for loyalty gifts table
    public static final String COL_LOYALTY_ID = PREFIX + "loyalty_id";
    public static final String COL_POINT = PREFIX + "point";

    //Constants define column names for annonceo sub themes table, ads sub theme table
    public static final String COL_THEME_ID = PREFIX + "theme_id";

    //Constants define column names for ads item table
    public static final String COL_CREATOR_NAME = PREFIX + "creator_name";
    /**
     * Unlike the text flags, this is an integer column defaulting to 0 in the ads item table.
     */
    public static final String COL_IS_SHOW_CONTACT = PREFIX + "is_show_contact";
    public static final String COL_NAME_CONTACT = PREFIX + "name_contact";
    /**
     * Declared not null in the ads item table, so every ad row must name its sub theme.
     */
    public static final String COL_SUB_THEME_ID = PREFIX + "sub_theme_id";

    //Constants define column names for ads images table
    public static final String COL_ADS_ID = PREFIX + "ads_id";

    //Constants define column names for favourite tables
    public static final String COL_APP_CODE = PREFIX + "app_code";

    //Constants define table names
    private static final String TABLE_TRANSLATIONS = PREFIX + "translations";
    private static final String TABLE_CONFIGS = PREFIX + "configs";
    private static final String TABLE_STORE_CATEGORIES = PREFIX + "store_categories";
    private static final String TABLE_STORE_SUB_CATEGORIES = PREFIX + "store_sub_categories";
    private static final String TABLE_STORE_ITEMS = PREFIX + "store_items";
    private static final String TABLE_ALERTS = PREFIX + "alerts";
    private static final String TABLE_LANGUAGES = PREFIX + "languages";
    private static final String TABLE_PICTURES = PREFIX + "pictures";
    private static final String TABLE_VIDEOS = PREFIX + "videos";
    private static final String TABLE_PLACES = PREFIX + "places";
    private static final String TABLE_EVENT_CATEGORY = PREFIX + "event_category";

    private static final String TABLE_EVENTS = PREFIX + "events";
    private static final String TABLE_EVENTS_HOME = PREFIX + "events_home";
    private static final String TABLE_PLACE_EVENTS = PREFIX + "place_events";
    private static final String TABLE_COUPONS = PREFIX + "coupons";
    private static final String TABLE_NEWS = PREFIX + "news";
    private static final String TABLE_THEME_CATEGORIES = PREFIX + "theme_categories";
    private static final String TABLE_THEMES = PREFIX + "themes";
    private static final String TABLE_STORE_COUNTRIES = PREFIX + "store_countries";
    private static final String TABLE_PROFILE_CITIES = PREFIX + "profile_cities";
    private static final String TABLE_PROFILE_MCARDS = PREFIX + "profile_mcards";
    private static final String TABLE_LOYALTY_PROGRAMS = PREFIX + "loyalty_programs";
    private static final String TABLE_LOYALTY_GIFTS = PREFIX + "loyalty_gifts";
    private static final String TABLE_ANNONCEO_CITIES = PREFIX + "annonceo_cities";
    private static final String TABLE_ANNONCEO_THEMES = PREFIX + "annonceo_themes";
    private static final String TABLE_ANNONCEO_SUB_THEMES = PREFIX + "annonceo_sub_themes";
    private static final String TABLE_ADS_THEMES = PREFIX + "ads_themes";
    private static final String TABLE_ADS_SUB_THEME = PREFIX + "ads_sub_theme";
    private static final String TABLE_ADS_ITEM = PREFIX + "ads_item";
    private static final String TABLE_ADS_IMAGES = PREFIX + "ads_images";
    private static final String TABLE_GALLERY_CATEGORIES = PREFIX + "gallery_categories";

    private static final String TABLE_EVENTS_FAV = PREFIX + "events_fav";
    private static final String TABLE_PICTURES_FAV = PREFIX + "fav_pictures";
    private static final String TABLE_NEWS_FAV = PREFIX + "news_fav";
    private static final String TABLE_PLACES_FAV = PREFIX + "places_favourite";
    private static final String TABLE_COUPONS_FAV = PREFIX + "coupons_favourite";
    private static final String TABLE_VIDEOS_FAV = PREFIX + "videos_favourite";

    private static final String TABLE_MY_CONTACTS = PREFIX + "my_contacts";
    private static final String TABLE_FAV_STORE_ITEMS = PREFIX + "fav_store_items";

    private static final String TABLE_EVENTS_NEWS_HOME = PREFIX + "events_news_home";

    private static final String TABLE_NOTIFY_THEMES = PREFIX + "notify_themes";

    /**
     * The whitelist that getTableName checks against; it names every table that onCreate creates.
     * Table names reach SQL only after passing this check, so a URI can address no other table. A
     * table added to onCreate cannot be reached through the provider until its constant is also
     * added here.
     */
    private static final Set<String> TABLE_NAMES = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            TABLE_TRANSLATIONS, TABLE_CONFIGS, TABLE_STORE_CATEGORIES, TABLE_STORE_SUB_CATEGORIES,
            TABLE_STORE_ITEMS, TABLE_ALERTS, TABLE_LANGUAGES, TABLE_PICTURES, TABLE_VIDEOS,
            TABLE_PLACES, TABLE_EVENT_CATEGORY, TABLE_EVENTS, TABLE_EVENTS_HOME, TABLE_PLACE_EVENTS,
            TABLE_COUPONS, TABLE_NEWS, TABLE_THEME_CATEGORIES, TABLE_THEMES, TABLE_STORE_COUNTRIES,
            TABLE_PROFILE_CITIES, TABLE_PROFILE_MCARDS, TABLE_LOYALTY_PROGRAMS, TABLE_LOYALTY_GIFTS,
            TABLE_ANNONCEO_CITIES, TABLE_ANNONCEO_THEMES, TABLE_ANNONCEO_SUB_THEMES, TABLE_ADS_THEMES,
            TABLE_ADS_SUB_THEME, TABLE_ADS_ITEM, TABLE_ADS_IMAGES, TABLE_GALLERY_CATEGORIES,
            TABLE_EVENTS_FAV, TABLE_PICTURES_FAV, TABLE_NEWS_FAV, TABLE_PLACES_FAV, TABLE_COUPONS_FAV,
            TABLE_VIDEOS_FAV, TABLE_MY_CONTACTS, TABLE_FAV_STORE_ITEMS, TABLE_EVENTS_NEWS_HOME,
            TABLE_NOTIFY_THEMES)));

    /**
     * Resolver calls reach this provider only through the authority it is registered under, and
     * CONTENT_URI is built from this value.
     */
    public static final String AUTHORITY = "com.lanlenex.database";
    /**
     * A table URI adds a table name to this base, for example CONTENT_URI + "/placeapp_pro_news".
     * insert instead adds a row id to this base for its change notice.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

   /**
    * Android runs this on the main thread when the process starts, before any request. Here it may
    * also copy the whole asset file, so the asset's size adds to startup time.
    */
   @Override
    public boolean onCreate() {
        // getContext() is already set at this point, and the DB_PATH initializer in DatabaseHelper
        // reads it when the helper is built.
        mDbHelper = new DatabaseHelper(getContext());
        boolean isSuccessful = true;
        if (mDbHelper != null) {
            // Check whether database exists or not. If not -> copy to system; a failed copy
            // leaves the tables of onCreate and is reported
            isSuccessful = mDbHelper.createDataBase();
        }
        // A false result tells the platform that the provider failed to load.
        return isSuccessful;
    }

    /**
     * Reports no MIME type for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Returns the rows of the URI's table, filtered and sorted by the caller's clauses, with no
     * grouping and no having clause. The caller owns the returned cursor and must close it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The table name is resolved first, so an unknown table throws IllegalArgumentException
        // before the database is opened.
        String tableName = getTableName(uri);
        // On a fresh install or a new version, this first open may run onCreate or onUpgrade
        // through the helper before any rows are read.
        SQLiteDatabase database = mDbHelper.getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableName);
        // Strict mode makes the builder check that the selection stands on its own as a single
        // expression, and throw rather than run a statement whose WHERE clause the selection could
        // reshape.
        builder.setStrict(true);
        // A null projection returns all columns, and selectionArgs fill the ? placeholders in the
        // selection in order.
        return builder.query(database, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    /**
     * Applies values to every row that matches and returns how many rows changed. A null selection
     * matches every row of the table. No change notice is sent, unlike insert.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabase database = mDbHelper.getWritableDatabase();
        // A key in values that names no column of the table makes SQLite throw here instead of
        // returning a count.
        return database.update(tableName, values, selection, selectionArgs);
    }

    /**
     * Removes the rows that match and returns how many were removed. A null whereClause removes
     * every row of the table. No change notice is sent.
     */
    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabase dataBase;
        dataBase = mDbHelper.getWritableDatabase();
        return dataBase.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Returns CONTENT_URI with the new row id appended, so a row id of 7 gives CONTENT_URI + "/7".
     * That URI holds no table name, so it cannot be passed back to query, update or delete, whose
     * getTableName would reject "7".
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase mDB = mDbHelper.getWritableDatabase();
        String tableName = getTableName(uri);

        // CONFLICT_REPLACE deletes any existing row that clashes on a primary key or unique column
        // before inserting, so inserting a server record again refreshes it. Tables without a
        // primary key never clash and simply grow. A NOT NULL column without a default, such as
        // order, must be present in values, or the insert fails.
        long rowID = mDB.insertWithOnConflict(tableName,
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE);

        // Row ids start at 1, so any value of zero or below is treated as a failure.
        if (rowID > 0) {
            Uri newUri = ContentUris.withAppendedId(CONTENT_URI, rowID);
            // Observers registered on CONTENT_URI with notifyForDescendants set receive this
            // notice. An observer registered on a table URI does not, because the notified URI
            // does not lie under it.
            getContext().getContentResolver().notifyChange(newUri, null);
            return newUri;
        }

        // This SQLException is android.database.SQLException, a runtime exception, so callers are
        // not forced to catch it.
        throw new SQLException("Failed to add a record into " + uri);
    }

    /**
     * Get table name from URI
     */
    public String getTableName(Uri uri) {
        String tableName = uri.getLastPathSegment();
        // Matching is exact and case-sensitive, so an upper-case table name, or a URI ending in a
        // row id, throws IllegalArgumentException just as a null segment does.
        if (tableName == null || !TABLE_NAMES.contains(tableName)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tableName;
    }

    // Clear all data
    public static void clearAllData(Context context) {
        // Each call builds a fresh adapter from the context and clears its table, in this fixed
        // order. A table added later needs its own call here to be cleared. The method is static,
        // so it runs without a provider instance.
        new StoreCategoriesTableAdapter(context).clearStoreCategory();
        new StoreSubCategoriesTableAdapter(context).clearStoreSubCategory();
        new StoreItemsTableAdapter(context).clearStoreItem();
        new AlertsTableAdapter(context).clearAlerts();
        new LanguagesTableAdapter(context).clearLanguages();
        new PicturesTableAdapter(context).clearPictures();
        new VideosTableAdapter(context).clearVideos();
        new PlacesTableAdapter(context).clearPlace();
        new EventCategoryTableAdapter(context).clearEventCategories();
        new EventsTableAdapter(context).clearEvents();
        new EventsHomeTableAdapter(context).clearEvents();
        new PlaceEventsTableAdapter(context).clearEvents();
        new CouponsTableAdapter(context).clearCoupons();
        new NewsTableAdapter(context).clearNews();
        new ThemeCategoriesTableAdapter(context).clearThemeCategories();
        new ThemesTableAdapter(context).clearThemes();
        new TranslationsTableAdapter(context).clearTranslations();
        new ConfigsTableAdapter(context).clearConfig();
        new StoreCountriesTableAdapter(context).clearStoreCountries();
        new LoyaltyGiftsTableAdapter(context).clear();
        new LoyaltyProgramTableAdapter(context).clear();
        new ProfileCitiesTableAdapter(context).clear();
        new AnnonceoCitiesTableAdapter(context).clear();
        new AnnonceoThemesTableAdapter(context).clear();
        new AnnonceoSubThemesTableAdapter(context).clear();
        new AdsThemeTableAdapter(context).clear();
        new AdsSubThemesTableAdapter(context).clear();
        new AdsTableAdapter(context).clear();
        new AdsImageTableAdapter(context).clear();
        new GalleryCategoriesTableAdapter(context).clear();
        new MyContactsTableAdapter(context).clear();
        new EventsNewsTableAdapter(context).clear();
        new NotifyThemesTableAdapter(context).clear();

        //Clear cache
        ImageLoader.getInstance().clearMemoryCache();
        // Runs after all tables are cleared. Both the image loader's memory cache and its disk
        // cache are emptied, so images for the removed records must be loaded again the next time
        // they are shown.
        ImageLoader.getInstance().clearDiscCache();
    }
}
