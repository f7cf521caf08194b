/*
 * Plain serializable holder for a coupon's text, photo and validity range, with unchecked getters
 * and setters.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A discount coupon with its validity dates (milliseconds). */
public class Coupon implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Nothing checks that endDate is not before startDate.
	 */
	private long id, startDate, endDate;
	private String title, text, photo;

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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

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
}
