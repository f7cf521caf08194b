/*
 * Turns a tap on a link inside a TextView into an in-app BrowserActivity launch instead of the
 * default link handling. getInstance binds a context and a title to a new instance. On each finger
 * lift, onTouchEvent maps the touch to a character offset and, if a URLSpan covers it, starts the
 * browser with that link's URL and the title. Every other touch falls through to
 * LinkMovementMethod.
 */
package com.pribedor.placeapp.utils;

import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pribedor.placeapp.activities.BrowserActivity;

/** Movement method whose links open in BrowserActivity under the given title. */
public class LinkMovementMethodExt extends LinkMovementMethod {

	private Context mContext;
	private String mTitle;

	/**
	 * Each call returns a new instance rather than a shared singleton, so different TextViews can
	 * carry different titles. The context must be able to start activities.
	 */
	public static LinkMovementMethodExt getInstance(Context context, String title) {
		LinkMovementMethodExt method = new LinkMovementMethodExt();
		method.mContext = context;
		method.mTitle = title;
		return method;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		// Only the lift of the finger is acted on, so a drag that ends on a link still opens it,
		// while the down event goes to the default handling.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Layout layout = widget.getLayout();
			// Touch coordinates are relative to the view's edge, so padding is subtracted and
			// scroll added to get layout coordinates. Example: y = 50, top padding 10, scrolled
			// 100 looks up line position 140.
			int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
			int offset = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
			// With start equal to end, getSpans returns the spans covering that one offset. When
			// several overlap, only the first one's URL is used.
			URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
			if (links.length > 0) {
				Intent intent = new Intent(mContext, BrowserActivity.class);
				intent.putExtra("_url", links[0].getURL());
				intent.putExtra("_title", mTitle);
				mContext.startActivity(intent);
				// Returning true consumes the event, so the superclass does not also handle the
				// link.
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
