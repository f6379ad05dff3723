/*
 * Decides on the UI thread what to do with a banner response from BannerLoadTask.
 */
package com.melleno.crypto;

class BannerResultRunnable implements Runnable {
	final BannerLoadTask task;
	final String result;
	BannerResultRunnable(final BannerLoadTask task, final String result){
		this.task = task;
		this.result = result;
	}
	@Override
	public void run() {
		if (!CryptoHelper.isEmpty(result)) {
			// Any non-empty response starts a load. The loader receives the task's url with
			// requestParams appended directly, with no separator added here.
			new BannerAdLoader(task.context,task.url+AppConnect.requestParams,task.container,task.listener).load();
		}else{
			// If no bannerListener is registered, an empty response is dropped silently.
			if (task.appConnect.bannerListener != null) {
				task.appConnect.bannerListener.onBannerNoData();
			}
		}
	}
}
