/*
 * Mutable gallery picture record filled through setters. Its numeric ids default to 0 and its
 * strings to null.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A gallery picture, in a category (0 for the flat gallery). */
public class Picture implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All three ids are longs; catId keeps its default of 0 when setCatId is never called, which
	 * is the flat-gallery value.
	 */
	private long id, articleID, catId;
	/**
	 * city and cityCp are separate strings; nothing here keeps them consistent with each other.
	 */
	private String title, url, city, cityCp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getArticleID() {
		return articleID;
	}

	public void setArticleID(long articleID) {
		this.articleID = articleID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCp() {
		return cityCp;
	}

	public void setCityCp(String cityCp) {
		this.cityCp = cityCp;
	}

	public long getCatId() {
		return catId;
	}

	public void setCatId(long catId) {
		this.catId = catId;
	}
}
