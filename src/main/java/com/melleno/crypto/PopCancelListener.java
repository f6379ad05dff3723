/*
 * Cancel listener that tells the AdCarousel's listener the popup closed; owner.listener must be
 * non-null when the dialog is cancelled.
 */
package com.melleno.crypto;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

// popup window being closed
class PopCancelListener implements OnCancelListener {
	final AdCarousel owner;

	PopCancelListener(AdCarousel theOwner) {
		this.owner = theOwner;
	}

	public void onCancel(DialogInterface dialog) {
		owner.listener.onPopClose();
	}
}
