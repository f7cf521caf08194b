/*
 * Turns each place into a row for RowAdapter: texts gives no photo, then the title, the address
 * and a distance line. setCurrentLocation stores the position and redraws every row so that the
 * distance line appears.
 */
package com.pribedor.placeapp.controls.adapters;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.pribedor.placeapp.objects.Place;
import com.pribedor.placeapp.utils.Utils;

import java.util.List;
import java.util.Locale;

/** The rows of a place list: title, address and, once the position is known, the distance. */
public class PlacesAdapter extends RowAdapter<Place> {
	/**
	 * Null until setCurrentLocation is called, and while it is null the distance line stays
	 * hidden.
	 */
	private LatLng mLocation;

	public PlacesAdapter(Context context, List<Place> places) {
		super(context, places);
	}

	public void setData(List<Place> places) {
		// clear and addAll each go through ArrayAdapter, so the list is refreshed from the
		// adapter's own copy.
		clear();
		addAll(places);
	}

	public void setCurrentLocation(LatLng location) {
		mLocation = location;
		notifyDataSetChanged();
	}

	@Override
	protected String[] texts(Place place) {
		// Example: a place 3.456 away becomes "3.5 km"; the default locale picks the decimal sign,
		// so it may print "3,5 km".
		String distance = mLocation == null ? null : String.format(Locale.getDefault(), "%.1f km",
				Utils.distance(mLocation.latitude, mLocation.longitude, place.getLatitude(), place.getLongitude(), 'K'));
		return new String[] { null, place.getTitle(), place.getAddress(), distance };
	}
}
