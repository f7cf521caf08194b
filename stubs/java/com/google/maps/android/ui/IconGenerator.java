package com.google.maps.android.ui;

import android.content.Context;
import android.graphics.Bitmap;

/** Stand-in for maps-utils' IconGenerator (a text bubble renderer): gives a plain bitmap. */
public class IconGenerator {
	public IconGenerator(Context context) {
	}

	public void setStyle(int style) {
	}

	public Bitmap makeIcon(CharSequence text) {
		return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	}
}
