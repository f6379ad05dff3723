package com.melleno.crypto;

import android.widget.LinearLayout;

class SwipeTask implements Runnable {
	final SwipeTouchListener owner;

	SwipeTask(SwipeTouchListener theOwner) {
		this.owner = theOwner;
	}

	@Override
	public void run() {
		if (owner.owner.downX - owner.owner.upX > 100) {
			owner.owner.flipper.setInAnimation(owner.nextSlideIn);
			owner.owner.flipper.setOutAnimation(owner.nextSlideOut);

			owner.owner.flipper.showNext();

			if (owner.owner.flipper.getChildCount() < AdCarousel.adList.size()) {
				AdInfo info = owner.owner.pickAd(owner.context, AdCarousel.adList);
				if (info != null) {
					LinearLayout layout = owner.owner.buildItemLayout(info,
							owner.context, owner.dialog, owner.startX,
							owner.startY);
					owner.owner.addFlipperView(info, owner.owner.flipper, layout);
				}
			}
			// Swipe left (next)
		} else if (owner.owner.downX - owner.owner.upX < -100) {

			owner.owner.flipper.setInAnimation(owner.prevSlideIn);
			owner.owner.flipper.setOutAnimation(owner.prevSlideOut);
			owner.owner.flipper.showPrevious();

			if (owner.owner.flipper.getChildCount() < AdCarousel.adList.size()) {
				AdInfo info = owner.owner.pickAd(owner.context, AdCarousel.adList);
				if (info != null) {
					LinearLayout layout = owner.owner.buildItemLayout(info,
							owner.context, owner.dialog, owner.startX,
							owner.startY);

					owner.owner.addFlipperView(info, owner.owner.flipper, layout);
				}

			}

			// Swipe right (previous)
		}
	}
}
