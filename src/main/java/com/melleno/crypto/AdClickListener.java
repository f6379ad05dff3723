package com.melleno.crypto;

import android.content.Context;
import android.view.View;

/**
 * 小插件广告点击监听器
 * 
 * 
 */
public final class AdClickListener implements View.OnClickListener {
	final AdBannerView banner;
	int adIndex = 0;
	Context context;

	public AdClickListener(AdBannerView banner, Context context, int adIndex) {
		this.banner = banner;
		this.adIndex = adIndex;
		this.context = context;
	}

	@Override
	public void onClick(View paramView) {
		// 点击代表着轮播图的点击
		try {
			String adId = AppConnect.adInfoList.get(adIndex).getAdId();
			AppConnect.getInstance(this.context).clickAd(this.context, adId);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
