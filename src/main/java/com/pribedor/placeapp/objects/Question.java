/*
 * Mutable question record holding an id, a title and the array of choices offered, set and read
 * through accessors.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/**
 * A question of the questionnaire and the choices it offers.
 */
public class Question implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String title;
	private String[] choices;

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

	public String[] getChoices() {
		return choices;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array show through
	 * getChoices.
	 */
	public void setChoices(String[] choices) {
		this.choices = choices;
	}
}
