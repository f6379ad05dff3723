/*
 * Runs when a download finishes and, if the popup dialog is still showing with a web view and a
 * non-empty URL, reloads the popup page.
 */
package com.melleno.crypto;

class DownloadCallback extends AsyncCallback {
	final DownloadHandler parent;

	DownloadCallback(DownloadHandler handler) {
		parent = handler;
	}
	
	@Override
	protected void onComplete() {
		if (parent.dialog != null && parent.dialog.isShowing() && parent.popup.webView != null && !CryptoHelper.isEmpty(parent.popup.url)) {
			 parent.popup.webView.loadUrl(parent.popup.url);
		 }
	}

}
