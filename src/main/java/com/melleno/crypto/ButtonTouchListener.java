/*
 * Swaps the download button's background during a touch: the pressed drawable on ACTION_DOWN, and
 * the normal one on ACTION_UP or ACTION_CANCEL; other actions, such as moves, leave it as it is.
 */
package com.melleno.crypto;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/** The download button's face: pressed while touched. */
class ButtonTouchListener implements View.OnTouchListener {
	final AdCarousel owner;
	final LinearLayout button;
	final Drawable pressed;
	final Drawable normal;

	ButtonTouchListener(AdCarousel owner, LinearLayout button, Drawable pressed, Drawable normal) {
		this.owner = owner;
		this.button = button;
		this.pressed = pressed;
		this.normal = normal;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setBackgroundDrawable(pressed);
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			button.setBackgroundDrawable(normal);
		}
		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
