/*
 * Plain serializable pair of a language's code and title, both Strings.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A language the app offers: its code (id) and title. */
public class Language implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id, title;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
