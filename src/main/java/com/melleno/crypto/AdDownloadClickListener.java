/*
 * Handles a dialog button click by asking AppConnect to download the ad whose id comes from the
 * AdInfo given at construction.
 */
package com.melleno.crypto;

import android.content.DialogInterface;

class AdDownloadClickListener implements DialogInterface.OnClickListener {
	final AppConnect appConnect;
	final AdInfo adInfo;
	AdDownloadClickListener(final AppConnect appConn, final AdInfo info){
		appConnect = appConn;
		adInfo = info;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		// The download uses AppConnect's own context, not the dialog's.
		appConnect.downloadAd(appConnect.context, adInfo.getAdId());
	}
}
