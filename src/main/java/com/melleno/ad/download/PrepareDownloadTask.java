package com.melleno.ad.download;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Asks the service for the file's length, then lets the helper decide between the cached file and
 * a download.
 */
class PrepareDownloadTask extends AsyncTask<Void, Void, Long> {
	final DownloadHelper helper;
	final Context context;
	final String url;
	final String filename;

	PrepareDownloadTask(DownloadHelper helper, Context context, String url, String filename) {
		this.helper = helper;
		this.context = context;
		this.url = url;
		this.filename = filename;
	}

	@Override
	protected Long doInBackground(Void... params) {
		// The length is asked for off the main thread because it needs a network request.
		return DownloadHelper.getRemoteFileLength(context, url);
	}

	@Override
	protected void onPostExecute(Long size) {
		// This runs on the main thread. It hands over a fresh task, which the helper may start if
		// the cached file does not do.
		helper.checkCachedFile(context, helper.createTask(context, url, "", filename), url, filename,
				size.intValue(), "");
	}
}
