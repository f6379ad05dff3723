package com.melleno.crypto;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

class ViewUtils {

	/** A rounded panel; with no colour given it is a translucent dark one. */
	static GradientDrawable createRoundBackground(int radius, String color) {
		// "#99000000" is ARGB: alpha 0x99 (153 of 255, about 60%) over black.
		return createColorDrawable(radius, CryptoHelper.isEmpty(color) ? "#99000000" : color);
	}

	static GradientDrawable createColorDrawable(float radius, String color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadius(radius);
		// parseColor throws IllegalArgumentException on a string it cannot read.
		drawable.setColor(Color.parseColor(color));
		return drawable;
	}
}
