/*
 * Handles a tap on the pop-up ad's image. It only makes two views that are already laid out
 * visible, the dimming cover and the download button, and hides nothing, so both stay up after the
 * tap.
 */
package com.melleno.crypto;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/** A tap on the ad's image shows its download button over a dimmed image. */
class AdImageClickListener implements View.OnClickListener {
	final AdCarousel owner;
	final String adType;
	final String adId;
	final Dialog dialog;
	final LinearLayout button;
	final LinearLayout cover;
	final Context context;

	AdImageClickListener(AdCarousel owner, String adType, String adId, Dialog dialog,
			LinearLayout button, LinearLayout cover, Context context) {
		this.owner = owner;
		this.adType = adType;
		this.adId = adId;
		this.dialog = dialog;
		this.button = button;
		this.cover = cover;
		this.context = context;
	}

	public void onClick(View v) {
		cover.setVisibility(View.VISIBLE);
		button.setVisibility(View.VISIBLE);
	}
}
