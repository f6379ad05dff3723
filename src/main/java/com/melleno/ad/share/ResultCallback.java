package com.melleno.ad.share;

/** Hears which way of sending the user chose in the share dialog. */
interface ResultCallback {

	/**
	 * The result is the chosen button's index: ShareDialog.TEXT to WEBPAGE.
	 */
	void onResult(int result);
}
