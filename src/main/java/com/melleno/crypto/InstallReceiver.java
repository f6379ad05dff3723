package com.melleno.crypto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melleno.ad.download.DownloadHelper;

/**
 * Waits for the downloaded package to be installed, then drops the download's cache text.
 */
public class InstallReceiver extends BroadcastReceiver {

	final String fileName;

	public InstallReceiver(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadHelper.deleteCachedFile(context, fileName);
		// Unregisters on the first broadcast, so one receiver handles one install only.
		context.unregisterReceiver(this);
	}
}
