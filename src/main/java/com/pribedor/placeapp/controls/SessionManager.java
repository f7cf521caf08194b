/*
 * Persists app-wide session values in a private SharedPreferences file: load and registration
 * flags, app code, device id, language, user identity, saved cart and ad form inputs, and
 * per-content version numbers. Each getter reads straight from prefs with its own default. Each
 * setter writes through one shared Editor and commits synchronously, so the value is on disk when
 * the setter returns. Unset versions, the user id and the cart country position read as -1, and ad
 * form positions read as 0. Strings read as null, except the app code, which has a fixed default,
 * and the language overload that takes a caller default.
 */
package com.pribedor.placeapp.controls;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;

public class SessionManager
{

	// Shared Preferences
	private SharedPreferences	prefs;
	// Editor
	private Editor				edt;
	// prefrence name
	private static final String	PREFERENCE_NAME		= "_placeapp_pro_prefrence";
	/**
	 * These key strings all start with an underscore; the ad-form keys further down are inline
	 * literals without one.
	 */
	private static final String	KEY_IS_LOADED		= "_is_loaded";
	private static final String	KEY_IS_REGISTERED	= "_is_registered";
	private static final String	KEY_APP_CODE		= "_app_code";
	private static final String	KEY_DEVICE_ID		= "_device_id";
	private static final String	KEY_LANGUAGE		= "_language";
	private static final String	KEY_APP_VERSION		= "_app_version";
	private static final String	KEY_NEW_VERSION		= "_new_version";
	private static final String	KEY_EVENT_VERSION	= "_event_version";
	private static final String	KEY_COUPON_VERSION	= "_coupon_version";
	private static final String	KEY_PLACE_VERSION	= "_place_version";
	private static final String	KEY_VIDEO_VERSION	= "_video_version";
	private static final String	KEY_USER_ID			= "_user_id";
	private static final String	KEY_USER_NAME		= "_user_name";
	private static final String	KEY_USER_QRCODE		= "_user_qrcode";
	private static final String	KEY_ADD_CART_EMAIL	= "_add_cart_mail";
	private static final String	KEY_ADD_CART_PHONE	= "_add_cart_phone";
	private static final String	KEY_ADD_CART_FIRST_NAME	= "_add_cart_first_name";
	private static final String	KEY_ADD_CART_LAST_NAME	= "_add_cart_last_name";
	private static final String	KEY_ADD_CART_ADDRESS	= "_add_cart_address";
	private static final String	KEY_ADD_CART_ZIP	= "_add_cart_zip";
	private static final String	KEY_ADD_CART_CITY	= "_add_cart_city";
	private static final String	KEY_ADD_CART_COUNTRY_POS	= "_add_cart_country_pos";
	private static final String	STORE1_VERSION_KEY	= "_store1_version";
	private static final String	STORE2_VERSION_KEY	= "_store2_version";
	private static final String	STORE3_VERSION_KEY	= "_store3_version";

	private ConfigsTableAdapter	mTAConfigs;
	private static final String  KEY_ALERT_VERSION = "_alert_version";
	private static final String KEY_ANNONCEO_VERSION = "_annonceo_version";
	private static final String KEY_MYCONTACT_VERSION = "_mycontact_version";
	private static final String KEY_GALLERY_VERSION = "_gallery_version";

	/**
	 * Constructor
	 * 
	 * @param ctx
	 */
	public SessionManager(Context ctx)
	{
		// MODE_PRIVATE keeps the file readable only by this app.
		prefs = ctx.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		// One Editor serves every setter; each setter commits right after its put, so no edit
		// waits for a later call.
		edt = prefs.edit();
		mTAConfigs = new ConfigsTableAdapter(ctx);
	}

	/**
	 * return is loaded
	 * 
	 * @return
	 */
	public boolean isLoaded()
	{
		// False until setLoaded(true) has been stored, and false again after reset.
		return prefs.getBoolean(KEY_IS_LOADED, false);
	}

	/**
	 * set is loaded
	 * 
	 * @param isLoad
	 */
	public void setLoaded(boolean isLoad)
	{
		edt.putBoolean(KEY_IS_LOADED, isLoad);
		// commit writes to disk on the calling thread before returning, unlike apply.
		edt.commit();
	}

	/**
	 * return is registered
	 * 
	 * @return
	 */
	public boolean isRegistered()
	{
		// False until setRegister(true) is stored; reset sets it back to false.
		return prefs.getBoolean(KEY_IS_REGISTERED, false);
	}

	/**
	 * set is register
	 * 
	 * @param isRegistered
	 */
	public void setRegister(boolean isRegistered)
	{
		edt.putBoolean(KEY_IS_REGISTERED, isRegistered);
		edt.commit();
	}

	/**
	 * returns app code
	 * 
	 * @return
	 */
	public String getAppCode()
	{
		// Returns a fixed default string rather than null when no code has been stored.
		return prefs.getString(KEY_APP_CODE, "YOUR_APP_CODE");
	}

	/**
	 * set app code
	 * 
	 * @param code
	 */
	public void setAppCode(String code)
	{
		edt.putString(KEY_APP_CODE, code);
		edt.commit();
	}

	/**
	 * returns device id
	 * 
	 * @return
	 */
	public String getDeviceID()
	{
		// Null until setDeviceID stores a value.
		return prefs.getString(KEY_DEVICE_ID, null);
	}

	/**
	 * set device id
	 * 
	 * @param deviceID
	 */
	public void setDeviceID(String deviceID)
	{
		edt.putString(KEY_DEVICE_ID, deviceID);
		edt.commit();
	}

	/**
	 * get Language
	 * 
	 * @return
	 */
	public String getLanguage(String defaultValue)
	{
		// The caller's default is returned when no language has been saved; the overload below
		// uses null instead.
		return prefs.getString(KEY_LANGUAGE, defaultValue);
	}
	
	/**
	 * get Language
	 * 
	 * @return
	 */
	public String getLanguage()
	{
		return prefs.getString(KEY_LANGUAGE, null);
	}
	
	/**
	 * set language
	 * 
	 * @param language
	 */
	public void setLanguage(String language)
	{
		edt.putString(KEY_LANGUAGE, language);
		edt.commit();
	}

	/**
	 * get user mail add cart
	 * 
	 * @return
	 */
	public String getAddCartEmail()
	{
		// Each add-cart field has its own key and reads back as null when it was never saved.
		return prefs.getString(KEY_ADD_CART_EMAIL, null);
	}
	
	/**
	 * set user mail add cart
	 * 
	 * @param value
	 */
	public void setAddCartEmail(String value)
	{
		edt.putString(KEY_ADD_CART_EMAIL, value);
		edt.commit();
	}
	
	/**
	 * get user phone add cart
	 * 
	 * @return
	 */
	public String getAddCartPhone()
	{
		return prefs.getString(KEY_ADD_CART_PHONE, null);
	}
	
	/**
	 * set user phone add cart
	 * 
	 * @param value
	 */
	public void setAddCartPhone(String value)
	{
		edt.putString(KEY_ADD_CART_PHONE, value);
		edt.commit();
	}
	
	/**
	 * get user first name add cart
	 * 
	 * @return
	 */
	public String getAddCartFirstName()
	{
		return prefs.getString(KEY_ADD_CART_FIRST_NAME, null);
	}

	/**
	 * set user first name add cart
	 * 
	 * @param value
	 */
	public void setAddCartFirstName(String value)
	{
		edt.putString(KEY_ADD_CART_FIRST_NAME, value);
		edt.commit();
	}
	
	/**
	 * get user last name add cart
	 * 
	 * @return
	 */
	public String getAddCartLastName()
	{
		return prefs.getString(KEY_ADD_CART_LAST_NAME, null);
	}
	
	/**
	 * set user last name add cart
	 * 
	 * @param value
	 */
	public void setAddCartLastName(String value)
	{
		edt.putString(KEY_ADD_CART_LAST_NAME, value);
		edt.commit();
	}
	
	/**
	 * get user address add cart
	 * 
	 * @return
	 */
	public String getAddCartAddress()
	{
		return prefs.getString(KEY_ADD_CART_ADDRESS, null);
	}
	
	/**
	 * set user address add cart
	 * 
	 * @param value
	 */
	public void setAddCartAddress(String value)
	{
		edt.putString(KEY_ADD_CART_ADDRESS, value);
		edt.commit();
	}
	
	/**
	 * get user zip add cart
	 * 
	 * @return
	 */
	public String getAddCartZip()
	{
		return prefs.getString(KEY_ADD_CART_ZIP, null);
	}
	
	/**
	 * set user zip add cart
	 * 
	 * @param value
	 */
	public void setAddCartZip(String value)
	{
		edt.putString(KEY_ADD_CART_ZIP, value);
		edt.commit();
	}
	
	/**
	 * get user city add cart
	 * 
	 * @return
	 */
	public String getAddCartCity()
	{
		return prefs.getString(KEY_ADD_CART_CITY, null);
	}
	
	/**
	 * set user city add cart
	 * 
	 * @param value
	 */
	public void setAddCartCity(String value)
	{
		edt.putString(KEY_ADD_CART_CITY, value);
		edt.commit();
	}
	
	/**
	 * get user country add cart
	 * 
	 * @return
	 */
	public int getAddCartCountryPos()
	{
		// The country is kept as a position rather than text; -1 means nothing has been saved.
		return prefs.getInt(KEY_ADD_CART_COUNTRY_POS, -1);
	}
	
	/**
	 * set user country add cart
	 * 
	 * @param value
	 */
	public void setAddCartCountryPos(int value)
	{
		// Any int is accepted, including -1, which then reads back the same as unset.
		edt.putInt(KEY_ADD_CART_COUNTRY_POS, value);
		edt.commit();
	}

	/**
	 * return user id
	 */
	public long getUserID()
	{
		// -1 when no user id has been stored, for example after reset.
		return prefs.getLong(KEY_USER_ID, -1);
	}
	
	/**
	 * set user id
	 * 
	 * @param value
	 */
	public void setUserID(long value)
	{
		// Stored as a long, so ids beyond the int range keep all their digits.
		edt.putLong(KEY_USER_ID, value);
		edt.commit();
	}
	
	/**
	 * return user name
	 */
	public String getUserName()
	{
		return prefs.getString(KEY_USER_NAME, null);
	}
	
	/**
	 * set user name
	 * 
	 * @param value
	 */
	public void setUserName(String value)
	{
		// SharedPreferences treats putString with null as a removal, so the getter returns null
		// again.
		edt.putString(KEY_USER_NAME, value);
		edt.commit();
	}
	
	/**
	 * return user qrcode
	 */
	public String getUserQRCode()
	{
		return prefs.getString(KEY_USER_QRCODE, null);
	}
	
	/**
	 * set user qrcode
	 * 
	 * @param value
	 */
	public void setUserQRCode(String value)
	{
		edt.putString(KEY_USER_QRCODE, value);
		edt.commit();
	}
	
	/**
	 * reset prefrence
	 */
	public void reset() {
		// clear plus commit removes every key in this file, not only user data: flags, language,
		// form values and all content versions return to their defaults.
		edt.clear();
		edt.commit();
	}
	
	public int getAddAnnonceoCityPos()
	{
		// Ad-form positions default to 0, not -1, so a saved position 0 and no saved value read
		// the same.
		return prefs.getInt("annonceo_add_city", 0);
	}

	public void setAddAnnonceoCityPos(int addAnnonceoCityPos)
	{
		edt.putInt("annonceo_add_city", addAnnonceoCityPos);
		// Each ad-form setter commits on its own, so saving all four fields costs four disk
		// writes.
		edt.commit();
	}

	public int getAddAnnonceoThemePos()
	{
		return prefs.getInt("annonceo_add_theme", 0);
	}

	public void setAddAnnonceoThemePos(int addAnnonceoThemePos)
	{
		edt.putInt("annonceo_add_theme", addAnnonceoThemePos);
		edt.commit();
	}

	public String getAddAnnonceoPhone()
	{
		return prefs.getString("annonceo_add_phone", null);
	}

	public void setAddAnnonceoPhone(String addAnnonceoPhone)
	{
		edt.putString("annonceo_add_phone", addAnnonceoPhone);
		edt.commit();
	}

	public String getAddAnnonceoEmail()
	{
		return prefs.getString("annonceo_add_email", null);
	}

	public void setAddAnnonceoEmail(String addAnnonceoEmail)
	{
		edt.putString("annonceo_add_email", addAnnonceoEmail);
		edt.commit();
	}

	public int getStore1Version()
	{
		// Version getters return -1 when unset, so even a stored version 0 differs from the unset
		// state.
		return prefs.getInt(STORE1_VERSION_KEY, -1);
	}
	
	public void setStore1Version(int version)
	{
		// The three store versions use separate keys, so each store's version is tracked on its
		// own.
		edt.putInt(STORE1_VERSION_KEY, version);
		edt.commit();
	}

	public int getStore2Version()
	{
		return prefs.getInt(STORE2_VERSION_KEY, -1);
	}
	
	public void setStore2Version(int version)
	{
		edt.putInt(STORE2_VERSION_KEY, version);
		edt.commit();
	}

	public int getStore3Version()
	{
		return prefs.getInt(STORE3_VERSION_KEY, -1);
	}
	
	public void setStore3Version(int version)
	{
		edt.putInt(STORE3_VERSION_KEY, version);
		edt.commit();
	}

	public int getAppVersion()
	{
		return prefs.getInt(KEY_APP_VERSION, -1);
	}
	public void setAppVersion(int value)
	{
		edt.putInt(KEY_APP_VERSION, value);
		edt.commit();
	}

	public int getNewVersion()
	{
		// The new-version value is kept apart from getAppVersion under its own key; both are -1
		// until stored.
		return prefs.getInt(KEY_NEW_VERSION, -1);
	}
	public void setNewVersion(int value)
	{
		edt.putInt(KEY_NEW_VERSION, value);
		edt.commit();
	}

	public int getEventVersion()
	{
		// Event, gallery, coupon, place, video, alert, ad and contact versions each get their own
		// key and the same -1 default.
		return prefs.getInt(KEY_EVENT_VERSION, -1);
	}
	public void setEventVersion(int value)
	{
		edt.putInt(KEY_EVENT_VERSION, value);
		edt.commit();
	}

	public int getGalleryVersion()
	{
		return prefs.getInt(KEY_GALLERY_VERSION, -1);
	}
	public void setGalleryVersion(int value)
	{
		edt.putInt(KEY_GALLERY_VERSION, value);
		edt.commit();
	}

	public int getCouponVersion()
	{
		return prefs.getInt(KEY_COUPON_VERSION, -1);
	}
	public void setCouponVersion(int value)
	{
		edt.putInt(KEY_COUPON_VERSION, value);
		edt.commit();
	}

	public int getPlaceVersion()
	{
		return prefs.getInt(KEY_PLACE_VERSION, -1);
	}
	public void setPlaceVersion(int value)
	{
		edt.putInt(KEY_PLACE_VERSION, value);
		edt.commit();
	}

	public int getVideoVersion()
	{
		return prefs.getInt(KEY_VIDEO_VERSION, -1);
	}
	public void setVideoVersion(int value)
	{
		edt.putInt(KEY_VIDEO_VERSION, value);
		edt.commit();
	}

	public int getAlertVersion()
	{
		return prefs.getInt(KEY_ALERT_VERSION, -1);
	}
	public void setAlertVersion(int value)
	{
		edt.putInt(KEY_ALERT_VERSION, value);
		edt.commit();
	}
	public int getAnnonceVersion()
	{
		// Backed by the _annonceo_version key.
		return prefs.getInt(KEY_ANNONCEO_VERSION, -1);
	}
	public void setAnnonceVersion(int value)
	{
		edt.putInt(KEY_ANNONCEO_VERSION, value);
		edt.commit();
	}
	
	public int getMyContactVersion()
	{
		// -1 until setMyContactVersion stores a value.
		return prefs.getInt(KEY_MYCONTACT_VERSION, -1);
	}
	public void setMyContactVersion(int value)
	{
		edt.putInt(KEY_MYCONTACT_VERSION, value);
		edt.commit();
	}
}
