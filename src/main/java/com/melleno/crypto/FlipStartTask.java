package com.melleno.crypto;

import android.widget.LinearLayout;

/** Brings the carousel in with the animation its flip style names. */
class FlipStartTask implements Runnable {
	final AdCarousel owner;
	final String flipStyle;
	final LinearLayout root;

	FlipStartTask(AdCarousel owner, String flipStyle, LinearLayout root) {
		this.owner = owner;
		this.flipStyle = flipStyle;
		this.root = root;
	}

	@Override
	public void run() {
		try {
			// Spaces round the style are trimmed. A style that is not a number is logged, and no
			// animation starts.
			new AnimationType().startMiniAdAnimation(Integer.parseInt(flipStyle.trim()), root);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
