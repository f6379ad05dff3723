package com.melleno.crypto;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

/**
 * The ways an ad comes in: 0 fade, 1 from the right, 2 from below; any other type picks one.
 */
class AnimationType {

	void startMiniAdAnimation(int type, View view) {
		// Any type outside 0 to 2 is replaced by a random one of the three, picked again on each
		// call.
		if (type < 0 || type > 2) {
			type = new Random().nextInt(3);
		}
		Animation animation;
		if (type == 0) {
			animation = new AlphaAnimation(0f, 1f);
		} else if (type == 1) {
			// Type 1 starts one view width to the right; type 2 starts one view height below. Both
			// end in place.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
					Animation.RELATIVE_TO_SELF, 0f, 0, 0f, 0, 0f);
		} else {
			animation = new TranslateAnimation(0, 0f, 0, 0f,
					Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		}
		// Every entry takes 500 ms.
		animation.setDuration(500);
		view.startAnimation(animation);
	}
}
