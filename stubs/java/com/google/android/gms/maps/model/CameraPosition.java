package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' CameraPosition: target, zoom and tilt. */
public class CameraPosition {
	public final LatLng target;
	public final float zoom, tilt;

	public CameraPosition(LatLng target, float zoom, float tilt) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
	}

	public static class Builder {
		private LatLng mTarget;
		private float mZoom, mTilt;

		public Builder target(LatLng target) {
			mTarget = target;
			return this;
		}

		public Builder zoom(float zoom) {
			mZoom = zoom;
			return this;
		}

		public Builder tilt(float tilt) {
			mTilt = tilt;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(mTarget, mZoom, mTilt);
		}
	}
}
