package com.melleno.crypto;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

/** An image of the pop-up: the ad, or its close button. */
class AdImageView extends ImageView {

	/**
	 * Both constructors pass only the context on to ImageView.
	 */
	AdImageView(AdCarousel owner, Context context) {
		super(context);
	}

	AdImageView(AdCarousel owner, Context context, Dialog dialog) {
		super(context);
	}
}
