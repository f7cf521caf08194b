package com.google.android.gms.maps.model;

import java.io.Serializable;

/** Stand-in for Google Maps' LatLng: a latitude and a longitude in degrees. */
public class LatLng implements Serializable {
	private static final long serialVersionUID = 1L;
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
