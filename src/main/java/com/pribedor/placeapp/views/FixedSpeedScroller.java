/*
 * Forces every scroll to a fixed duration so slider page changes animate at one speed however far
 * they move.
 */
package com.pribedor.placeapp.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** A Scroller whose scrolls all take the same time, for the home slider. */
public class FixedSpeedScroller extends Scroller {
	/**
	 * The duration in milliseconds for every scroll.
	 */
	private static final int DURATION = 800;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration requested by the caller is ignored and replaced with DURATION.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
