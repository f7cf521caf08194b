/*
 * Plain serializable holder for one slider entry, filled through setters with no checks. type says
 * whether the entry is an event or a news item. Fields that only apply to one kind simply stay
 * unset for the other.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** An item of the home slider: an event or a news item (type). */
public class EventNews implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Plain longs, like Event's dates, and likewise unchecked.
	 */
	private long startDate, endDate;
	/**
	 * Separate time-of-day fields, not range-checked.
	 */
	private int hour, minute;
	/**
	 * id is a String here, unlike Event's long id.
	 */
	private String id, type, title, description, photo, video, url, text;

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
