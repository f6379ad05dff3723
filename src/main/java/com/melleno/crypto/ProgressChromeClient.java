/*
 * Chrome client that copies the web view's load progress, 0 to 100, onto the WebPopup's progress
 * bar.
 */
package com.melleno.crypto;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	ProgressChromeClient(WebPopup popup) {
		this.popup = popup;

	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		popup.progressBar.setProgress(newProgress);
	}
	
	final WebPopup popup;

}
