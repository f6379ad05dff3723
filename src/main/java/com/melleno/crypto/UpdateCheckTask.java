/*
 * Checks for a newer app version in the background, then on the UI thread either starts the update
 * download or tells the user there is nothing to do. The raw reply is cached in the static
 * AppConnect.updateResponse. Once it is non-empty, later checks re-parse it instead of contacting
 * the server. showUpdateDialog relies on appConnect.latestVersion, which is read after
 * parseUpdateInfo has run.
 */
package com.melleno.crypto;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * 用于检查更新的线程,建立异步网络连接,比较版本后提示用户通知更新
 * 
 */
class UpdateCheckTask extends AsyncTask<Void, Void, Boolean> {
	final AppConnect appConnect;
	Context context;
	
	UpdateCheckTask(final AppConnect appConn, final Context ctx){
		appConnect = appConn;
		this.context = ctx;
	}
	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		try {
			// A cached non-empty response is reused, so only checks made before the first
			// non-empty reply go to the network.
			if (CryptoHelper.isEmpty(AppConnect.updateResponse)) {
				AppConnect.updateResponse = AppConnect.networkRequest.request(ConfigStrings.getHostUrl() + ConfigStrings.getUpdatePath(), AppConnect.requestParams);
			}

			if (!CryptoHelper.isEmpty(AppConnect.updateResponse)) {
				result = appConnect.parseUpdateInfo(AppConnect.updateResponse);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showUpdateDialog(result);
	}

	/**
	 * The result flag is not consulted; the choice rests only on whether latestVersion is set and
	 * how it compares.
	 */
	protected void showUpdateDialog(Boolean result) {
		try {
			if (!CryptoHelper.isEmpty(appConnect.latestVersion)) { // 有版本信息
				// Versions are compared as numbers, part by part: "1.10" is newer than "1.9".
				if (compareVersions(appConnect.latestVersion, AppConnect.currentVersion) > 0) { // 服务器版本较新
					// The download URL is built from the host, the APK path and the shared request
					// parameters.
					appConnect.startUpdate(ConfigStrings.getHostUrl() + ConfigStrings.getUpdateApkPath() + AppConnect.requestParams);
				} else {
					// An equal or older server version shows an up-to-date notice.
					new AlertDialog.Builder(context)
							.setTitle(AppConnect.strings.get(LangKeys.UPDATE_TITLE)).setMessage(AppConnect.strings.get(LangKeys.UP_TO_DATE_MESSAGE))
							.setPositiveButton(AppConnect.strings.get(LangKeys.CONFIRM_TEXT), new UpdateCancelListener(this)).create().show();
				}
			} else { // 未获取到版本信息
				new AlertDialog.Builder(context)
						.setTitle(AppConnect.strings.get(LangKeys.UPDATE_TITLE)).setMessage(AppConnect.strings.get(LangKeys.NO_VERSION_INFO_MESSAGE))
						.setPositiveButton(AppConnect.strings.get(LangKeys.CONFIRM_TEXT), new UpdateDismissListener(this)).create().show();
			}
		} catch (Exception e) {
			// Errors while building or showing the dialogs, for example with a context that cannot
			// host a window, are only printed.
			e.printStackTrace();
		}
	}

	/**
	 * Returns a negative, zero or positive value as a is older than, equal to or newer than b. A
	 * null b becomes "", whose single empty part parses as 0. For example, "2.0.1" against "2.0"
	 * compares 2=2, 0=0, then 1>0 and returns positive. a must not be null, because split would
	 * throw.
	 */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
		// Running to the longer length lets missing parts count as 0, so "1.0" and "1" compare
		// equal.
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		try {
			// Parts that are not plain integers count as 0, so "3.x" and "3.0" compare equal.
			return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

}
