package com.melleno.crypto;

import android.os.AsyncTask;

/** Fetches an ad's image into storage for a later showing. */
class AdPreloadTask extends AsyncTask<Void, Void, Void> {
	final AdCarousel owner;
	final AdInfo info;

	AdPreloadTask(AdCarousel owner, AdInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The image is fetched off the main thread; nothing is reported back when it is stored.
		owner.cacheImage(info);
		return null;
	}
}
