/*
 * Click listener that cancels the given dialog, so any cancel listener set on that dialog runs.
 */
package com.melleno.crypto;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DismissClickListener implements OnClickListener {
	final AdCarousel owner;
	final Dialog dialog;

	DismissClickListener(AdCarousel theOwner, Dialog d) {
		this.owner = theOwner;
		this.dialog = d;
	}

	public void onClick(View v) {
		dialog.cancel();
	}
}
