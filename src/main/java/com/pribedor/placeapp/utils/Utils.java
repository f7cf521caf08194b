/*
 * Static helpers that each take what they need as arguments and keep no state, except
 * getCurrentLocation, which writes into Commons.currentLocation for other screens to read.
 */
package com.pribedor.placeapp.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pribedor.placeapp.controls.adapters.db.ConfigsTableAdapter;

/** Small helpers shared by the screens: stores, image options, network, distances and the position. */
public class Utils {

	/** Store n's StoreId when its MagasinTypeId n config makes it a shop (10 or 11), else 0. */
	public static int getStoreId(Context context, int n) {
		// A new adapter is made per call, so each call reads the current config values.
		ConfigsTableAdapter configs = new ConfigsTableAdapter(context);
		String type = configs.getConfig("MagasinTypeId" + n);
		// Comparing from the literals keeps a missing config (null) from throwing. Any type other
		// than 10 or 11 gives 0.
		if ("10".equals(type) || "11".equals(type)) {
			// Example: MagasinTypeId2 = "11" and StoreId2 = "37" give 37. A missing StoreId falls
			// back to "0", while a non-numeric one throws NumberFormatException.
			return Integer.parseInt(configs.getConfig("StoreId" + n, "0"));
		}
		return 0;
	}

	/** Image options that cache and show the placeholder res while loading, on failure and for no URL. */
	public static DisplayImageOptions imageOptions(int res) {
		// Caches both in memory and on disk, and uses the same placeholder for the loading, failed
		// and empty-URL cases.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(res)
				.showImageOnFail(res).showImageForEmptyUri(res).build();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null and so false. A network that exists but is still connecting
		// also gives false.
		return info != null && info.isConnected();
	}

	/** The great-circle distance between two points: unit 'K' kilometres, 'N' nautical miles, else miles. */
	public static double distance(double lat1, double lon1, double lat2, double lon2, char unit) {
		// Spherical law of cosines: the cosine of the central angle between the two points, with
		// inputs in degrees.
		double cos = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(lon1 - lon2));
		// Clamping to [-1, 1] keeps acos from returning NaN when rounding pushes cos just past 1
		// for identical points. Degrees times 60 gives nautical miles, and times 1.1515 gives
		// statute miles. Example: 1° apart on the equator gives 60 × 1.1515 ≈ 69.09 miles.
		double miles = Math.toDegrees(Math.acos(Math.min(1, Math.max(-1, cos)))) * 60 * 1.1515;
		// Continuing the example, 'K' gives 69.09 × 1.609344 ≈ 111.19 km and 'N' gives 69.09 ×
		// 0.8684 ≈ 60.0. Any other character, lowercase included, returns miles.
		return unit == 'K' ? miles * 1.609344 : unit == 'N' ? miles * 0.8684 : miles;
	}

	/** Puts the last known fix of Android's LocationManager, if any, into Commons.currentLocation. */
	public static void getCurrentLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Without location permission these calls throw SecurityException, which is swallowed.
		// That case, like no fix at all, leaves Commons.currentLocation as it was.
		try {
			// Only enabled providers are asked, in the manager's order. The first non-null
			// last-known fix wins, however old it is.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					Commons.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
					return;
				}
			}
		} catch (SecurityException e) {
		}
	}
}
