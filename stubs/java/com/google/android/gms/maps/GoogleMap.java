package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (a map renderer): keeps its markers, each with an id, the
 * camera position and the marker click listener; it draws nothing.
 */
public class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final ArrayList<Marker> mMarkers = new ArrayList<Marker>();
	private int mNextId;
	private CameraPosition mCamera;
	private OnMarkerClickListener mMarkerClickListener;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("m" + mNextId++, options);
		mMarkers.add(marker);
		return marker;
	}

	public void clear() {
		mMarkers.clear();
	}

	public void animateCamera(CameraUpdate update) {
		mCamera = update.position;
	}

	public CameraPosition getCameraPosition() {
		return mCamera;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	/** A tap on the marker: hands it to the click listener, as the map does. */
	public boolean click(Marker marker) {
		return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		return mMarkers;
	}
}
