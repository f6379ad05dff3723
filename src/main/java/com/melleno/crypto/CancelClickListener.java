/*
 * Handles a dialog button click by cancelling that dialog, which fires any cancel listener the
 * dialog has.
 */
package com.melleno.crypto;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final AppConnect appConnect;
	CancelClickListener(final AppConnect appConn){
		appConnect = appConn;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
