/*
 * Static holder for state that any screen can read or write.
 */
package com.pribedor.placeapp.utils;

import com.google.android.gms.maps.model.LatLng;

/** State shared by the app's screens: the last known position of the device. */
public class Commons {
	/**
	 * null until Utils.getCurrentLocation finds a fix. It is written without any locking.
	 */
	public static LatLng currentLocation;
}
