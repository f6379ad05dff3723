/*
 * Button listener for the no-version-info notice in UpdateCheckTask; a click cancels and so closes
 * the dialog.
 */
package com.melleno.crypto;

import android.content.DialogInterface;

class UpdateDismissListener implements DialogInterface.OnClickListener {
	final UpdateCheckTask task;
	UpdateDismissListener(final UpdateCheckTask task){
		this.task = task;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
