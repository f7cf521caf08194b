/*
 * Builds a colour-only state list from either int colours or hex strings.
 */
package com.pribedor.placeapp.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/** A button background: the normal colour, and the active colour while pressed or selected. */
public class IStateListDrawable extends StateListDrawable {

	public IStateListDrawable(int normalColor, int activeColor) {
		// StateListDrawable uses the first entry whose states match, so the pressed and selected
		// entries must come before the empty set, which matches every state.
		addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(activeColor));
		addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(activeColor));
		addState(new int[] {}, new ColorDrawable(normalColor));
	}

	/** Colours as the configs hold them, hex without '#'; a missing one is transparent. */
	public IStateListDrawable(String normalColor, String activeColor) {
		this(parse(normalColor), parse(activeColor));
	}

	private static int parse(String hex) {
		// Example: "FF0000" becomes "#FF0000". Input that parseColor cannot read throws
		// IllegalArgumentException.
		return hex == null ? Color.TRANSPARENT : Color.parseColor("#" + hex);
	}
}
