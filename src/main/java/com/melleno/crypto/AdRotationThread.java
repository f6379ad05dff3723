package com.melleno.crypto;

import android.app.Activity;

class AdRotationThread extends Thread {
	final AdBannerView banner;

	AdRotationThread(AdBannerView banner) {
		this.banner = banner;
	}

	public void run() {
		try {
			while (banner.running) {

				if (AppConnect.needInitAdInfo) {
					AppConnect.getInstance(banner.context).initAdInfo();
				}

				if (AppConnect.adInfoList != null && !AppConnect.adInfoList.isEmpty()) {
					if (((Activity) banner.context).hasWindowFocus()) {
						++banner.currentIndex;
						if (banner.currentIndex >= AdBannerView.adCount) {
							banner.currentIndex = 0;
							AdBannerView.adCount = AppConnect.adInfoList.size();
						}
						banner.showAd(banner.currentIndex);
					}
				}
				if (AdBannerView.adCount == 0) {
					Thread.sleep(1000);
				} else {
					Thread.sleep(AdBannerView.intervalSeconds * 1000);
				}
				if (((Activity) banner.context).isFinishing()) {
					banner.running = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
