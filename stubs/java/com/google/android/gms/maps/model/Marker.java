package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' Marker: a map's marker, its id and the options it was added with. */
public class Marker {
	private final String mId;
	private final MarkerOptions mOptions;

	public Marker(String id, MarkerOptions options) {
		mId = id;
		mOptions = options;
	}

	public String getId() {
		return mId;
	}

	public LatLng getPosition() {
		return mOptions.getPosition();
	}
}
