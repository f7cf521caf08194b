/*
 * Mutable category of themes, holding a long id that Theme.themeCategoryID refers to and a title,
 * both set through setters.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A category of themes: id and title. */
public class ThemeCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String title;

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
}
