/*
 * Runnable posted by SwipeTouchListener that turns the horizontal distance between the owner's
 * recorded touch-down and touch-up positions into a flip. A move of more than 100 pixels left
 * shows the next view, more than 100 right the previous one, each with its own slide animations;
 * either way another ad view is appended while the flipper holds fewer views than adList.
 */
package com.melleno.crypto;

import android.widget.LinearLayout;

class SwipeTask implements Runnable {
	final SwipeTouchListener listener;

	SwipeTask(SwipeTouchListener theListener) {
		this.listener = theListener;
	}

	@Override
	public void run() {
		// For example downX 300 and upX 150 give 150, over 100, so the next view shows; a 60-pixel
		// move changes nothing.
		if (listener.owner.downX - listener.owner.upX > 100) {
			listener.owner.flipper.setInAnimation(listener.nextSlideIn);
			listener.owner.flipper.setOutAnimation(listener.nextSlideOut);

			listener.owner.flipper.showNext();

			if (listener.owner.flipper.getChildCount() < AdCarousel.adList.size()) {
				AdInfo info = listener.owner.pickAd(listener.context, AdCarousel.adList);
				if (info != null) {
					LinearLayout layout = listener.owner.buildItemLayout(info,
							listener.context, listener.dialog, listener.width,
							listener.height);
					listener.owner.addFlipperView(info, listener.owner.flipper, layout);
				}
			}
			// Swipe left (next)
		} else if (listener.owner.downX - listener.owner.upX < -100) {

			// The animations are set before each flip so the slide direction matches the gesture.
			listener.owner.flipper.setInAnimation(listener.prevSlideIn);
			listener.owner.flipper.setOutAnimation(listener.prevSlideOut);
			listener.owner.flipper.showPrevious();

			if (listener.owner.flipper.getChildCount() < AdCarousel.adList.size()) {
				AdInfo info = listener.owner.pickAd(listener.context, AdCarousel.adList);
				if (info != null) {
					LinearLayout layout = listener.owner.buildItemLayout(info,
							listener.context, listener.dialog, listener.width,
							listener.height);

					listener.owner.addFlipperView(info, listener.owner.flipper, layout);
				}

			}

			// Swipe right (previous)
		}
	}
}
