/*
 * Holds one menu row that is set only through the constructor and read through getters, so a row
 * never changes after it is built. Being Serializable, it can be written with Java serialization.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** A row of the sliding menu: its feature id, placeholder icon, title and configured icon URL. */
public class MenuItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id, iconRes;
	private String title, iconUrl;

	public MenuItem(int id, int iconRes, String title, String iconUrl) {
		this.id = id;
		this.iconRes = iconRes;
		this.title = title;
		this.iconUrl = iconUrl;
	}

	public int getID() {
		return id;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}
}
