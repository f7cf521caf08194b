/*
 * Mutable record pairing a notification theme's id and title with an email, set through setters
 * and read through getters.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A theme of notifications with the email it goes to. */
public class NotifyTheme implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * All three are null until set; the id is text.
	 */
	private String id, title, email;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
