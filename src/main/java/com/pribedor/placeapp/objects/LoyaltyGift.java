/*
 * Plain serializable holder for a gift's title, description and point cost. It carries no ID
 * field.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A gift of a loyalty programme: its title, the points it costs and its description. */
public class LoyaltyGift implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title, description;
	/**
	 * An int with no lower bound checked here.
	 */
	private int point;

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

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}
