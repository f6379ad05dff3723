/*
 * Button listener for the up-to-date notice in UpdateCheckTask; a click cancels the dialog, which
 * also closes it.
 */
package com.melleno.crypto;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {
	final UpdateCheckTask task;
	UpdateCancelListener(final UpdateCheckTask task){
		this.task = task;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
