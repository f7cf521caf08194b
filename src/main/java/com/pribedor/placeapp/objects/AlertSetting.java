/*
 * Plain serializable holder for an alert's ID, title, distance and three flags, with unchecked
 * getters and setters.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** An alert the device can subscribe to, with its distance and flags. */
public class AlertSetting implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String title;
	/**
	 * An int with no range check; the unit is not fixed here.
	 */
	private int distance;
	/**
	 * All three flags default to false until their setters are called.
	 */
	private boolean active, required, selected;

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

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
