/*
 * Fetches the pop-up ad XML in the background and parses it through the owning carousel. Then, on
 * the main thread, it stores the list in the carousel's static field, clears firstLoad and passes
 * the list, the show flag and the style to showDialog.
 */
package com.melleno.crypto;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * Fetches the pop-up ads and reads them, then shows the pop-up when asked to.
 */
class AdLoadTask extends AsyncTask<Void, Void, List<AdInfo>> {
	final AdCarousel owner;
	final Context context;
	final boolean show;
	final int style;

	AdLoadTask(AdCarousel owner, Context context, boolean show, int style) {
		this.owner = owner;
		this.context = context;
		this.show = show;
		this.style = style;
	}

	@Override
	protected List<AdInfo> doInBackground(Void... params) {
		try {
			String body = owner.networkRequest.request(ConfigStrings.getHostUrl() + AppConnect.POP_ADS_PATH,
					AppConnect.requestParams);
			// Any failure, network or parse, returns null, which onPostExecute stores and passes
			// on as it is.
			return owner.parseAds(new ByteArrayInputStream(body.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<AdInfo> list) {
		// Stored even when null, replacing any earlier list.
		AdCarousel.adList = list;
		owner.firstLoad = false;
		owner.showDialog(context, list, show, style);
	}
}
