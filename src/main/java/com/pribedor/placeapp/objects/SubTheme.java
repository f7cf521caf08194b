/*
 * Mutable record of an id, title and logo, set and read through accessors; the same shape serves a
 * theme and its sub-theme.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** An annonceo theme or sub-theme: id, title and logo. */
public class SubTheme implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The id is a long and defaults to 0; the strings default to null.
	 */
	private long id;
	private String title, logo;

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
