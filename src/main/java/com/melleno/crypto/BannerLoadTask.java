/*
 * Fetches banner data in the background, then hands the response to BannerResultRunnable on the UI
 * thread. That runnable either loads the banner into the given layout or reports that there is no
 * data. The request goes through the static AppConnect.networkRequest, using the shared
 * AppConnect.requestParams.
 */
package com.melleno.crypto;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;

/**
 * 此类为Banner数据获取线程,获取数据后加载Banner广告
 * 
 */
class BannerLoadTask extends AsyncTask<String, Void, String> {
	final AppConnect appConnect;
	/**
	 * Holds the last response body, which is also returned from doInBackground and passed to
	 * onPostExecute.
	 */
	String result = "";
	Context context;
	String url;
	LinearLayout container;
	AppListener listener;

	BannerLoadTask(final AppConnect appConn, final Context ct, final String urlParam, final LinearLayout layout, final AppListener listen){
		appConnect = appConn;
		this.context = ct;
		this.url = urlParam;
		this.container = layout;
		this.listener = listen;
	}
	@Override
	protected String doInBackground(String... params) {
		result = AppConnect.networkRequest.request(url,AppConnect.requestParams);
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	/**
	 * context must be an Activity, or the cast throws ClassCastException. Because onPostExecute
	 * already runs on the UI thread, runOnUiThread runs the runnable immediately.
	 */
	protected void showResult(String result) {
		((Activity) this.context).runOnUiThread(new BannerResultRunnable(this,result));
	}

}
