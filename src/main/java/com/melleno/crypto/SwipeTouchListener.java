/*
 * Touch listener for an AdCarousel flipper that records touch-down and touch-up x positions on the
 * owner and, on release, posts a SwipeTask to the shared UI handler. It holds the four slide
 * animations plus the context, dialog and size SwipeTask needs to build new ad views, and hides
 * the button and cover when a gesture is cancelled.
 */
package com.melleno.crypto;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

// 实现滑动
class SwipeTouchListener implements View.OnTouchListener {
	final AdCarousel owner;

	final LinearLayout button;
	final LinearLayout cover;
	final TranslateAnimation nextSlideIn;
	final TranslateAnimation nextSlideOut;

	final Context context;
	final Dialog dialog;

	final int width;
	final int height;

	final TranslateAnimation prevSlideIn;
	final TranslateAnimation prevSlideOut;

	SwipeTouchListener(AdCarousel theOwner,
			LinearLayout button,
			LinearLayout cover,
			TranslateAnimation nextSlideIn,
			TranslateAnimation nextSlideOut,
			Context theContext,
			Dialog d,
			int width,
			int height,
			TranslateAnimation prevSlideIn,
			TranslateAnimation prevSlideOut) {

		this.owner = theOwner;

		this.button = button;
		this.cover = cover;
		this.nextSlideIn = nextSlideIn;
		this.nextSlideOut = nextSlideOut;
		this.context = theContext;
		this.dialog = d;
		this.width = width;
		this.height = height;
		this.prevSlideIn = prevSlideIn;
		this.prevSlideOut = prevSlideOut;
	}

	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.downX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			// upX is recorded and a flip posted only when the flipper, context and adList are all
			// set; otherwise the release is ignored.
			if (owner.flipper != null && owner.context != null
					&& AdCarousel.adList != null) {
				owner.upX = event.getX();

				// Posting defers the flip until after this touch event is handled, and nothing is
				// posted when uiHandler is null.
				if (AdCarousel.uiHandler != null)
					AdCarousel.uiHandler.post(new SwipeTask(this));
			}

			break;
		// A cancelled gesture hides the button and cover without flipping.
		case MotionEvent.ACTION_CANCEL:
			button.setVisibility(View.INVISIBLE);
			cover.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs.
		return false;
	}
}
