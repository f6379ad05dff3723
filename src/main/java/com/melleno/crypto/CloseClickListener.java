/*
 * On a click, sets both the cover and the download button to INVISIBLE, so they keep their space
 * in the layout; nothing else is changed.
 */
package com.melleno.crypto;

import android.view.View;
import android.widget.LinearLayout;

/** A tap beside the download button hides it again. */
class CloseClickListener implements View.OnClickListener {
	final AdCarousel owner;
	final LinearLayout cover;
	final LinearLayout button;

	CloseClickListener(AdCarousel owner, LinearLayout cover, LinearLayout button) {
		this.owner = owner;
		this.cover = cover;
		this.button = button;
	}

	public void onClick(View v) {
		cover.setVisibility(View.INVISIBLE);
		button.setVisibility(View.INVISIBLE);
	}
}
