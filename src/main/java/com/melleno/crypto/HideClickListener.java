/*
 * Click listener for an ad item that reports the click for its ad id to the AdCarousel, then hides
 * the cover and button while keeping their layout space.
 */
package com.melleno.crypto;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class HideClickListener implements OnClickListener {
	final AdCarousel owner;
	final String adId;
	final Dialog dialog;

	final LinearLayout cover;
	final LinearLayout button;

	HideClickListener(AdCarousel theOwner,
			String adId,
			Dialog d, LinearLayout cover,
			LinearLayout button) {
		this.owner = theOwner;
		this.adId = adId;
		this.dialog = d;
		this.cover = cover;
		this.button = button;
	}

	public void onClick(View v) {
		owner.onAdClicked(adId, dialog);
		cover.setVisibility(View.INVISIBLE);
		button.setVisibility(View.INVISIBLE);
	}
}
