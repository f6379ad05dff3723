/*
 * Sends a points change to the server in the background when the device is online, first flushing
 * any pending points stored locally. When offline, the change goes to storeOfflinePoints instead,
 * together with a label built from AppConstants.TEXT_CHARS. Online failures are reported to
 * pointsListener, if set, and through notifyPointsFailed.
 */
package com.melleno.crypto;

import android.os.AsyncTask;

/**
 * 用于更新积分的线程
 * 
 */
class UpdatePointsTask extends AsyncTask<Void, Void, Boolean> {
	final AppConnect appConnect;
	
	UpdatePointsTask(final AppConnect appConn){
		appConnect = appConn;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		SDKUtils appUtil = new SDKUtils(appConnect.context);
		if (appUtil.isConnect()) {
			int sum = appConnect.getPendingPoints(AppConnect.preferences, AppConnect.PENDING_POINTS_KEY);
			if (sum != 0) {
				// The reply to the pending send is ignored, and the update request below is sent
				// regardless.
				appConnect.sendPendingPoints(sum,AppConnect.preferences);
			}
			String url = ConfigStrings.getHostUrl() + ConfigStrings.getPointsUpdatePath();
			
			// The points parameter name and value are appended to the shared parameters as one
			// more form field, without encoding.
			String data = AppConnect.requestParams + "&" + appConnect.pointsParamName + "=" + appConnect.pointsValue;
			String responseBody = AppConnect.networkRequest.request(url, data);
			
			if (!CryptoHelper.isEmpty(responseBody)) {
				result = appConnect.parsePoints(responseBody);
			}
			
			// Failure covers both an empty reply and one that parsePoints rejects.
			if (!result) {
				if (AppConnect.pointsListener != null) {
					AppConnect.pointsListener.getUpdatePointsFailed(AppConnect.strings.get(LangKeys.POINTS_UPDATE_FAILED));
				}
				appConnect.notifyPointsFailed(AppConnect.strings.get(LangKeys.POINTS_UPDATE_FAILED));
			}
	        	
		}else{
			// The offline branch sends nothing and reports nothing, so the task returns false.
			String error = AppConstants.TEXT_CHARS[1]+AppConstants.TEXT_CHARS[23]+AppConstants.TEXT_CHARS[1]+AppConstants.TEXT_CHARS[18]+AppConstants.TEXT_CHARS[4];
			appConnect.storeOfflinePoints(error, Integer.valueOf(appConnect.pointsValue));
		}
		
		return result;
	}
}
