package com.google.android.gms.location;

import android.location.Location;

/** Stand-in for Google Play Services' LocationListener: hears a position fix. */
public interface LocationListener {
	void onLocationChanged(Location location);
}
