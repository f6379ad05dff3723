package com.melleno.crypto;

class SetTouchListenerRunnable implements Runnable {
	final AdBannerView banner;

	SetTouchListenerRunnable(AdBannerView banner) {
		this.banner = banner;
	}

	public void run() {
		banner.adView.setOnTouchListener(new AdTouchListener(this));
	}
}
