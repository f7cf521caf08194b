/*
 * Puts one map marker on each stored place event that has coordinates and opens that event's
 * detail page when its marker is tapped. initComponents adds a SupportMapFragment into this
 * fragment's own frame, places the markers and records which event each marker ID belongs to.
 * addListener then sends marker taps to onMarkerClick, which looks the event up by that ID.
 */
package com.pribedor.placeapp.fragments.events;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.pribedor.placeapp.activities.EventDetailActivity;
import com.pribedor.placeapp.activities.base.BaseActivity;
import com.pribedor.placeapp.controls.adapters.db.PlaceEventsTableAdapter;
import com.pribedor.placeapp.fragments.BaseFragment;
import com.pribedor.placeapp.objects.Event;
import com.lanlenex.R;

import java.util.HashMap;

/** The stored place events that have coordinates, as markers; a marker opens its event. */
public class MapFragment extends BaseFragment implements GoogleMap.OnMarkerClickListener {
	/**
	 * Maps a marker ID to its event; while it is still empty, no marker has been placed yet.
	 */
	private final HashMap<String, Event> mMarkers = new HashMap<String, Event>();
	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout frame = new FrameLayout(inflater.getContext());
		// The child map fragment is placed into this frame by ID, so the frame must carry
		// R.id.map.
		frame.setId(R.id.map);
		return frame;
	}

	@Override
	protected void initComponents() {
		SupportMapFragment mapFragment = new SupportMapFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
		mMap = mapFragment.getMap();
		for (Event event : new PlaceEventsTableAdapter(getActivity()).getEvents()) {
			// A position is treated as missing only when both values are 0; an event at latitude 0
			// and longitude 5 is still shown.
			if (event.getLatitude() != 0 || event.getLongitude() != 0) {
				LatLng position = new LatLng(event.getLatitude(), event.getLongitude());
				// Only the first event with a position moves the camera, to zoom 13; later events
				// just add markers.
				if (mMarkers.isEmpty()) {
					mMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(position)
							.zoom(13).build()));
				}
				// The marker's ID is the key that onMarkerClick later uses to find this event.
				mMarkers.put(mMap.addMarker(new MarkerOptions().position(position)).getId(), event);
			}
		}
	}

	@Override
	protected void addListener() {
		mMap.setOnMarkerClickListener(this);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Intent intent = new Intent(getActivity(), EventDetailActivity.class);
		intent.putExtra("title", ((BaseActivity) getActivity()).getNavTitle());
		intent.putExtra("event", mMarkers.get(marker.getId()));
		getActivity().startActivity(intent);
		// Returning true marks the tap as handled by this listener.
		return true;
	}
}
