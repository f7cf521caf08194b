/*
 * Immutable translation entry whose three strings are set once by the constructor and only read
 * afterwards. All three, the id included, are text.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** One translated text: its id, its key (name) and its value. */
public class Translation implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id, name, value;

	public Translation(String id, String name, String value) {
		this.id = id;
		this.name = name;
		this.value = value;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
