/*
 * Wraps SlidingPaneLayout with two switches that filter touch handling.
 */
package com.pribedor.placeapp.views;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The dashboard's sliding menu pane. setSlidingEnable(false) stops drags from moving it;
 * setChildMove(false) leaves drags on a closed pane to the page (maps, galleries, web pages).
 */
public class ASlidingPaneLayout extends SlidingPaneLayout {
	/**
	 * Both switches default to true, so the pane slides normally until told otherwise.
	 */
	private boolean mChildMove = true, mSlidingEnable = true;

	public ASlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChildMove(boolean childMove) {
		mChildMove = childMove;
	}

	public void setSlidingEnable(boolean enable) {
		mSlidingEnable = enable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets the children receive the drag. With sliding disabled nothing is
		// intercepted, and with child moves off a closed pane cannot be dragged open by a swipe
		// across the page.
		if (!mSlidingEnable || (!mChildMove && !isOpen())) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Short-circuits so a disabled pane never passes touches to the superclass and reports
		// them as not handled.
		return mSlidingEnable && super.onTouchEvent(ev);
	}
}
