/*
 * Web view download listener for a WebPopup that downloads the popup's last intercepted link, not
 * the URL the web view reports, using the name and type PopupWebClient parsed. It registers a
 * reload callback when a dialog exists, hands the task to WebPopup.startDownload, then clears the
 * type.
 */
package com.melleno.crypto;

import android.app.Dialog;
import android.content.Context;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.melleno.ad.download.DownloadTask;

class DownloadHandler implements DownloadListener {

	DownloadHandler(WebPopup popup, Context context, Dialog dialog) {
		this.popup = popup;
		this.context = context;
		this.dialog = dialog;
	}

	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {

		 // downloadUrl is set in shouldOverrideUrlLoading; when it is empty a localized message is
		 // shown instead, read from the static languageMap.
		 if(CryptoHelper.isEmpty(popup.downloadUrl)) {
			 Toast.makeText(context, (CharSequence) WebPopup.languageMap.get(LangKeys.downloadUnavailable),
					 Toast.LENGTH_LONG).show();
			 return;
		 }
			 
		 // An empty mimeType selects the three-argument DownloadTask constructor.
		 if (!CryptoHelper.isEmpty(popup.mimeType)) {
			 popup.downloadTask = new DownloadTask(context, popup.downloadUrl, popup.downloadName, popup.mimeType);
		 } else {
			 popup.downloadTask = new DownloadTask(context, popup.downloadUrl, popup.downloadName);
		 }
		 
		 if (dialog != null) {
			 /* reload the popup page once the callback runs */
			 try {
				 AppConnect.getInstance(context).setDownloadDoneCallback(new DownloadCallback(this));
			 } catch (Exception e) {
				 e.printStackTrace();
			 }
		 }
		 
		 popup.startDownload(context, popup.downloadTask, popup.downloadUrl, popup.downloadName, popup.mimeType);
		 // Clearing mimeType lets the next link set a fresh value, since PopupWebClient parses one
		 // only while it is empty.
		 popup.mimeType = "";
	}

	final Context context;
	final Dialog dialog;
	final WebPopup popup;
}
