/*
 * Requests gallery categories, a category's pictures or an article's pictures, and parses the
 * answers. Categories and gallery pictures form a two-step path: parseCategories yields the
 * category Ids that getPicturesGallery takes as its long categoryId. Both picture answers share
 * one row layout, so parsePicturesGallery hands its work to parsePictures.
 */
package com.pribedor.placeapp.controls.ws;

import android.content.Context;

import com.pribedor.placeapp.listeners.WebServiceCommunicatorListener;
import com.pribedor.placeapp.objects.GalleryCategory;
import com.pribedor.placeapp.objects.Picture;
import com.pribedor.placeapp.utils.WebServiceCommunicator.WebServiceFlag;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The gallery: its categories and their pictures, or the flat list of an article's pictures.
 */
public class PicturesWSControl extends BaseWSControl {

	public PicturesWSControl(Context context, WebServiceCommunicatorListener listener) {
		super(context, listener);
	}

	public void getCategories(String articleId, String lang) {
		request(WebServiceFlag.GET_GALLERY_CATS, "GetGalleryCategories", "articleId", articleId, "lang", lang);
	}

	public void getPicturesGallery(long categoryId, String lang) {
		request(WebServiceFlag.GET_GALLERY_ITEMS, "GetGalleryPictures", "categoryId", categoryId, "lang", lang);
	}

	public void getPictures(String articleId, String lang) {
		request(WebServiceFlag.GET_PICTURE, "GetPictures", "articleId", articleId, "lang", lang);
	}

	public ArrayList<GalleryCategory> parseCategories(String response) {
		ArrayList<GalleryCategory> list = new ArrayList<GalleryCategory>();
		for (HashMap<String, String> row : parseRows(response)) {
			GalleryCategory category = new GalleryCategory();
			// The Id is converted to a number through getLong, while Title and Logo stay the
			// strings received.
			category.setId(getLong(row, "Id"));
			category.setTitle(row.get("Title"));
			category.setLogo(row.get("Logo"));
			list.add(category);
		}
		return list;
	}

	public ArrayList<Picture> parsePicturesGallery(String response) {
		return parsePictures(response);
	}

	public ArrayList<Picture> parsePictures(String response) {
		ArrayList<Picture> list = new ArrayList<Picture>();
		for (HashMap<String, String> row : parseRows(response)) {
			Picture picture = new Picture();
			picture.setId(getLong(row, "Id"));
			picture.setTitle(row.get("Title"));
			// The article id column is named "articleId" in lower camel case, unlike the
			// capitalised columns around it, and the key must match that spelling exactly.
			picture.setArticleID(getLong(row, "articleId"));
			picture.setUrl(row.get("Url"));
			picture.setCity(row.get("City"));
			picture.setCityCp(row.get("CityCp"));
			list.add(picture);
		}
		return list;
	}
}
