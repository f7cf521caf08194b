/*
 * Mutable theme record filled through setters, linked to a ThemeCategory by themeCategoryID.
 * Unlike Place, it keeps its coordinates as strings.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A theme of the app chooser: code, title, position and its theme category. */
public class Theme implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * latitude and longitude are text, so they must be parsed with Double.parseDouble before
	 * Utils.distance can use them, and a null value would then throw.
	 */
	private String code, title, latitude, longitude;
	/**
	 * A long, the same type as ThemeCategory's id, which it refers to.
	 */
	private long themeCategoryID;
	/**
	 * order is an int defaulting to 0; this class only stores it.
	 */
	private int order;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public long getThemeCategoryID() {
		return themeCategoryID;
	}

	public void setThemeCategoryID(long themeCategoryID) {
		this.themeCategoryID = themeCategoryID;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
