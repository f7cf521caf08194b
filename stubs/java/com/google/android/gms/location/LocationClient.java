package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Stand-in for Google Play Services' LocationClient (the device's fused location): it connects at
 * once and hands on the last known fix of Android's LocationManager.
 */
public class LocationClient {
	private final Context mContext;
	private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
	private boolean mConnected;

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		mContext = context;
		mCallbacks = callbacks;
	}

	public void connect() {
		mConnected = true;
		// Calls onConnected at once, whereas Play Services connects asynchronously.
		mCallbacks.onConnected(null);
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			// Hands over at most one last known fix and never any later updates, unlike Play
			// Services.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null) {
					listener.onLocationChanged(location);
					return;
				}
			}
		} catch (SecurityException e) {
		}
	}

	public void removeLocationUpdates(LocationListener listener) {
	}
}
