/*
 * Plain serializable holder for a gallery category's ID, title and logo, with unchecked getters
 * and setters.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A category of the picture gallery. */
public class GalleryCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String title, logo;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
