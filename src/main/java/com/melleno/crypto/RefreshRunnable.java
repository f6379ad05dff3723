package com.melleno.crypto;

class RefreshRunnable implements Runnable {
	final AdBannerView banner;

	RefreshRunnable(AdBannerView banner) {
		this.banner = banner;
	}

	public void run() {
		banner.refreshView();
	}
}
