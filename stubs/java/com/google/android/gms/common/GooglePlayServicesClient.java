package com.google.android.gms.common;

import android.os.Bundle;

/** Stand-in for Google Play Services' client callbacks (connected, disconnected, failed). */
public interface GooglePlayServicesClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
