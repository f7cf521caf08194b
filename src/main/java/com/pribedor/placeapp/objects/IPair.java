/*
 * Immutable pair of any two values, set only in the constructor.
 */
package com.pribedor.placeapp.objects;

import java.io.Serializable;

/** Two values that belong together, such as a config's key and value. */
public class IPair implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Typed as Object, so readers must cast what they get back.
	 */
	private Object first, second;

	public IPair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public Object getFirstItem() {
		return first;
	}

	public Object getSecondItem() {
		return second;
	}
}
