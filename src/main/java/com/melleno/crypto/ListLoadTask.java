/*
 * Downloads the ad list from the host's list path and parses it through AppConnect.parseList in
 * the background. On the UI thread, the parsed list and the refresh flag given at construction are
 * passed to AppConnect.onListLoaded.
 */
package com.melleno.crypto;

import android.os.AsyncTask;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 从网络读取列表数据, 构建列表后交给AppConnect处理
 * 
 */
class ListLoadTask extends AsyncTask<Void, Void, Boolean> {
	final AppConnect appConnect;
	String responseBody = "";
	/**
	 * adList stays null unless a non-empty response was parsed.
	 */
	List adList = null;
	boolean refresh = false;

	ListLoadTask(final AppConnect appConn, final boolean refreshParam){
		appConnect = appConn;
		this.refresh = refreshParam;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		// An empty response leaves result false and skips parsing entirely.
		boolean result = false;
		responseBody = AppConnect.networkRequest.request(ConfigStrings.getHostUrl()+ConfigStrings.getAdListPath(), AppConnect.requestParams);
		
		try {
			if (!CryptoHelper.isEmpty(responseBody)) {
				// The body is turned back into UTF-8 bytes because parseList reads a stream. UTF-8
				// is always available in Java, so the catch below does not fire in practice.
				InputStream in = new ByteArrayInputStream(responseBody.getBytes("UTF-8"));
				adList = appConnect.parseList(in);
				result = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onListFetched(result);
	}

	/**
	 * The success flag is ignored: on failure adList stays null and is still passed on.
	 */
	protected void onListFetched(Boolean result) {
		appConnect.onListLoaded(refresh, adList);
	}
}
