/*
 * Reports an impression without waiting for the answer: send runs the GET on its own thread
 * against the host plus IMPRESSION_PATH, with the shared request params and this ad's id appended.
 */
package com.melleno.crypto;

/** Reports that an ad was shown. */
class ImpressionTask implements Runnable {
	final AdCarousel owner;
	final AdInfo info;

	ImpressionTask(AdCarousel owner, AdInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void run() {
		owner.networkRequest.send(ConfigStrings.getHostUrl() + AppConnect.IMPRESSION_PATH,
				AppConnect.requestParams + "&" + AppConnect.AD_ID_PARAM + "=" + info.getAdId());
	}
}
