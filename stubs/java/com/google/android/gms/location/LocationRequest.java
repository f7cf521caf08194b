package com.google.android.gms.location;

/** Stand-in for Google Play Services' LocationRequest: keeps the settings it is given. */
public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	private int priority;
	private long interval, fastestInterval;

	public static LocationRequest create() {
		// Starts with zero priority and intervals, whereas Play Services sets nonzero defaults.
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		fastestInterval = millis;
		return this;
	}

	public int getPriority() {
		return priority;
	}

	public long getInterval() {
		return interval;
	}

	public long getFastestInterval() {
		return fastestInterval;
	}
}
