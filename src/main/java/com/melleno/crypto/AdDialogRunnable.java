/*
 * Wraps the building and showing of a dialog from an AdConfig in a Runnable, so the work can be
 * posted to the UI thread.
 */
package com.melleno.crypto;

import android.content.Context;

class AdDialogRunnable implements Runnable {
	final AppConnect appConnect;
	final Context context;
	final AdConfig dialogData;
	AdDialogRunnable(final AppConnect appConn, final Context ctx, final AdConfig data){
		appConnect = appConn;
		context = ctx;
		dialogData = data;
	}
	
	@Override
	public void run() {
		// A new DialogFactory is made on each run, and the dialog is shown at once on whatever
		// thread runs this.
		new DialogFactory().createDialog(context, dialogData).show();
	}

}
