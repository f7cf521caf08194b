/*
 * Mutable news record whose fields are set one by one and read through getters. Serializable with
 * a fixed serialVersionUID, so an item can be written and read back while the field list is
 * unchanged.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A news item. */
public class News implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both numbers default to 0 until set, and no unit for date is fixed by this class.
	 */
	private long id, date;
	/**
	 * Each string stays null unless its setter stored a value, so an item built without a photo or
	 * video holds null there, not an empty string.
	 */
	private String title, description, url, photo, video, textPublish;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getTextPublish() {
		return textPublish;
	}

	public void setTextPublish(String textPublish) {
		this.textPublish = textPublish;
	}
}
