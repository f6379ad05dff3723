/*
 * Queries the user's points in the background. When offline, throttled, or given an empty server
 * reply, it falls back to locally stored history points. If pending points are stored locally,
 * they are sent first and that reply is used as the points response. Results go both to the static
 * pointsListener, if set, and to appConnect.notifyPoints or notifyPointsFailed. All of these
 * callbacks run on the background thread.
 */
package com.melleno.crypto;

import android.os.AsyncTask;

/**
 * 本类为积分查询线程
 * 
 */
class PointsQueryTask extends AsyncTask<Void, Void, Boolean>{
	final AppConnect appConnect;
	PointsQueryTask(final AppConnect appConn){
		this.appConnect = appConn;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		
		// A missing stored time reads as 0, which the throttle check below treats as never
		// queried.
		long lastQueryTime = AppConnect.preferences.getLong(AppConnect.QUERY_TIME_KEY, 0);
		long currentTime = System.currentTimeMillis();

		// These start as 0 and null. Every history fallback needs a non-null name, so none of them
		// fire when history mode is off.
		int historyPoints = 0;
		String historyName = null;
		
		if (appConnect.isHistoryPointsEnabled()) {
			historyPoints = AppConnect.getHistoryPoints(appConnect.context);
			historyName = AppConnect.getHistoryPointsName(appConnect.context);
			
			// Offline with valid history: report the stored points as success and skip the network
			// entirely.
			if (!new SDKUtils(appConnect.context).isConnect() && historyPoints >= 0 && historyName != null) {
					result = true;
					if (AppConnect.pointsListener != null) {
						AppConnect.pointsListener.getUpdatePoints(historyName, historyPoints);
					}
					appConnect.notifyPoints(historyName, historyPoints);
					return result;
				}
		}

		// True only when a time is stored and less than 20000 ms (20 s) has passed.
		// For example, stored at 1000 and now 15000 gives 14000 ms, which is throttled.
		if (lastQueryTime != 0 && currentTime - lastQueryTime < 20000) {
			// Inside the throttle window, history mode returns the stored points as success.
			// Otherwise the task returns false without notifying anyone.
			if (appConnect.isHistoryPointsEnabled() && historyPoints >= 0 && historyName != null) {
				result = true;
				if (AppConnect.pointsListener != null) {
					AppConnect.pointsListener.getUpdatePoints(historyName, historyPoints);
				}
				appConnect.notifyPoints(historyName, historyPoints);
				return result;
			}

			return result;
		}
			
		int sum = appConnect.getPendingPoints(AppConnect.preferences, AppConnect.PENDING_POINTS_KEY);
		String responseBody;
		try {
			// Any non-zero pending sum, positive or negative, is sent first, and the reply to that
			// send replaces the plain query.
			if (sum != 0) {
				responseBody = appConnect.sendPendingPoints(sum , AppConnect.preferences);
			} else {
				responseBody = AppConnect.networkRequest.request(ConfigStrings.getHostUrl() + ConfigStrings.getPointsPath(), AppConnect.requestParams);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			responseBody = AppConnect.networkRequest.request(ConfigStrings.getHostUrl() + ConfigStrings.getPointsPath(), AppConnect.requestParams);
		}
		
		// parsePoints alone decides success, so a non-empty body it rejects leads to the failure
		// report below.
		if (!CryptoHelper.isEmpty(responseBody)) {
			result = appConnect.parsePoints(responseBody);
		} else{
			// An empty reply in history mode falls back to the stored points when they are valid.
			if (appConnect.isHistoryPointsEnabled()) {
				if (historyPoints >= 0 && historyName != null) {
					result = true;
					if (AppConnect.pointsListener != null) {
						AppConnect.pointsListener.getUpdatePoints(historyName, historyPoints);
					}
					appConnect.notifyPoints(historyName, historyPoints);
					return result;
				} 
			}
		}
		
		// Reached when parsePoints returned false, or when the reply was empty and no usable
		// history existed.
		if (!result) {
			if (AppConnect.pointsListener != null) {
				AppConnect.pointsListener.getUpdatePointsFailed(AppConnect.strings.get(LangKeys.POINTS_QUERY_FAILED));
			}
			appConnect.notifyPointsFailed(AppConnect.strings.get(LangKeys.POINTS_QUERY_FAILED));
		}
		return result;
	}

}
