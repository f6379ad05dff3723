package com.melleno.crypto;

/**
 * What an app hears of the SDK's ads.
 */
public interface AppListener {

	void onPopClose();

	/**
	 * Called when there is no pop-up ad to show.
	 */
	void onPopNoData();

	void onOffersClose();

	/**
	 * Called when the banner answer is empty. The layout then gets no child view.
	 */
	void onBannerNoData();
}
