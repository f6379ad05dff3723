/*
 * Builds an ad dialog from an AdConfig through a new DialogFactory and shows it when run. It must
 * run on a thread that can show dialogs, normally the UI thread.
 */
package com.melleno.crypto;

import android.content.Context;

/**
 * 构建广告Dialog后显示
 * 
 */
class SecondAdDialogRunnable implements Runnable {

	final AppConnect appConnect;

	final Context context;
	final AdConfig dialogData;
	
	SecondAdDialogRunnable(final AppConnect appConn, final Context ctx, final AdConfig data){
		appConnect = appConn;
		context = ctx;
		dialogData = data;
	}

	@Override
	public void run() {
		new DialogFactory().createDialog(context, dialogData).show();
	}
}
