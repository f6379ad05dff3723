/*
 * Cancel handler for a WebPopup's dialog: it destroys the web view, clears the shared language
 * map, notifies the configured listener and posts its follow-up runnable on the popup's handler.
 */
package com.melleno.crypto;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.webkit.WebView;

/**
 * 对话框关闭时清理资源
 */
class CancelListener implements OnCancelListener {

	CancelListener(WebPopup popup, WebView webView) {
		this.popup = popup;
		this.webView = webView;
	}

	public void onCancel(DialogInterface dialog) {
		try {
			if (webView != null) {
				webView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Clearing the static map makes the next createView load it again from AppConnect.
		WebPopup.languageMap = null;
		
		try {
			// Each step has its own try, so a failure in one still lets the later steps run;
			// listenerId stays -1 when no config supplied one.
			if (popup.listeners != null && popup.listenerId != -1) {
				AppListener listener = (AppListener) popup.listeners.get(popup.listenerId);
				if (listener != null)
					listener.onOffersClose();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (popup.handler != null && popup.runnables != null
					&& popup.listenerId != -1) {
				Runnable runnable = (Runnable) popup.runnables.get(popup.listenerId);
				if (runnable != null) {
					popup.handler.post(runnable);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	final WebView webView;
	final WebPopup popup;
}
