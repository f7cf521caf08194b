/*
 * Mutable top-level store category, filled through setters and read through getters, with strings
 * null and numbers 0 until set.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A top-level category of a store. */
public class StoreCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	/**
	 * storeID and order are ints while id is a long. order is only stored here; any sorting by it
	 * happens elsewhere.
	 */
	private int storeID, order;
	/**
	 * logo is a string, null when no logo was set.
	 */
	private String title, logo;

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	public int getStoreID() {
		return storeID;
	}

	public void setStoreID(int storeID) {
		this.storeID = storeID;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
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
