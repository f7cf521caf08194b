/*
 * Requests and parses the four linked levels of Annonceo ads. Each get method starts an
 * asynchronous call through request under its own flag, and the listener later receives the raw
 * answer. The static parse methods then turn that answer into objects. An id from one level's
 * results feeds the next request: a theme id for sub-themes, a sub-theme id for ads, and an ad id
 * for images.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.AdsImage;
import com.pribedor.placeapp.objects.AdsItem;
import com.pribedor.placeapp.objects.SubTheme;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Annonceo's four levels: themes, their sub-themes, the ads of a sub-theme and an ad's images.
 */
public class AnnonceoWSControl extends BaseWSControl {

	public AnnonceoWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getThemeList(String userId, String language, String lang) {
		request(WebServiceFlag.GET_ADS_THEMS, "GetAdsThemes", "userId", userId, "language", language, "lang", lang);
	}

	public void getSubThemeList(String userId, long themeId, String language, String lang) {
		request(WebServiceFlag.GET_ADS_SUBTHEMES, "GetAdsSubThemes", "userId", userId, "themeId", themeId, "language", language,
				"lang", lang);
	}

	public void getAdsList(String userId, long subThemeId, String lang) {
		request(WebServiceFlag.GET_ADS_LIST, "GetAdsList", "userId", userId, "subThemeId", subThemeId, "lang", lang);
	}

	/**
	 * Unlike the other three requests, this one sends no user id, only the ad id and lang.
	 */
	public void getImages(long adsId, String lang) {
		request(WebServiceFlag.GET_ADS_IMAGES, "GetAdsImages", "adsId", adsId, "lang", lang);
	}

	/**
	 * Themes are built as SubTheme objects, so one parser serves both levels. A missing or
	 * non-numeric Id gives 0 through getLong.
	 */
	public static ArrayList<SubTheme> parseThemes(String response) {
		ArrayList<SubTheme> list = new ArrayList<SubTheme>();
		for (HashMap<String, String> row : parseRows(response)) {
			SubTheme theme = new SubTheme();
			theme.setID(getLong(row, "Id"));
			theme.setTitle(row.get("Title"));
			theme.setLogo(row.get("Logo"));
			list.add(theme);
		}
		return list;
	}

	/**
	 * Reads the answer with the theme parser, taking the same Id, Title and Logo elements.
	 */
	public static ArrayList<SubTheme> parseSubThemes(String response) {
		return parseThemes(response);
	}

	public static ArrayList<AdsItem> parseAdsList(String response) {
		ArrayList<AdsItem> list = new ArrayList<AdsItem>();
		for (HashMap<String, String> row : parseRows(response)) {
			AdsItem item = new AdsItem();
			item.setId(getLong(row, "Id"));
			item.setType(row.get("Type"));
			// Date becomes milliseconds, or 0 when the element is absent or shorter than the
			// xsd:dateTime form.
			item.setDate(getSOAPDateLong(row.get("Date")));
			item.setPrice(row.get("Price"));
			item.setTitle(row.get("Title"));
			item.setEmail(row.get("Email"));
			item.setPhone(row.get("Phone"));
			item.setDescription(row.get("Description"));
			item.setVideo(row.get("Video"));
			item.setFile(row.get("File"));
			item.setSound(row.get("Sound"));
			item.setCreatorName(row.get("CreatorName"));
			item.setPhoto(row.get("Photo"));
			// Only the exact text true turns contact display on. True, 1 or a missing element all
			// give false.
			item.setShowContact(getBoolean(row, "IsShowContact"));
			item.setNameContact(row.get("NameContact"));
			list.add(item);
		}
		return list;
	}

	public static ArrayList<AdsImage> parseImage(String response) {
		ArrayList<AdsImage> list = new ArrayList<AdsImage>();
		for (HashMap<String, String> row : parseRows(response)) {
			AdsImage image = new AdsImage();
			image.setId(getLong(row, "Id"));
			image.setTitle(row.get("Title"));
			image.setPhoto(row.get("Photo"));
			list.add(image);
		}
		return list;
	}
}
