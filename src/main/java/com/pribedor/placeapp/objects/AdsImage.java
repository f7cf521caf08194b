/*
 * Plain serializable holder for an image's ID, title and photo, with unchecked getters and
 * setters.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** An image of an annonceo ad. */
public class AdsImage implements Serializable {
	/**
	 * A fixed UID keeps serialized copies readable after builds that change only methods.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private String title, photo;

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

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
