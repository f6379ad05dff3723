/*
 * Back-key handler for a WebPopup dialog that steps back through the web view's history and closes
 * the dialog once there is nothing left to go back to. Closing also writes a false flag and
 * removes a second entry in the popup's preferences.
 */
package com.melleno.crypto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * 对话框关闭时回退网页
 */
class KeyListener implements OnKeyListener {
	final Dialog dialog;
	final WebView webView;

	KeyListener(WebPopup popup, Dialog dialog, WebView webView) {
		this.popup = popup;
		this.dialog = dialog;
		this.webView = webView;
	}

	public boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// After a failed page load (loadOk false) the dialog closes at once instead of
			// stepping back through history.
			if (!popup.loadOk && dialog.isShowing()) {
				dialog.cancel();
				SharedPreferences.Editor editor = popup.prefs.edit();
				editor.putBoolean(StringDecoder.decode("IMEyTg3mf_RA_ExdbB2TmpN5Qx_aIPMc"), false);
				editor.remove(StringDecoder.decode("cdTEZsoEFlN_ZJ6-2x_S4w=="));
				editor.commit();
				return true;
			}

			// Every back press is consumed, even when the dialog is already hidden, so the default
			// back handling never runs.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if (dialog.isShowing()) {
					dialog.cancel();
					SharedPreferences.Editor editor = popup.prefs.edit();
					editor.putBoolean(StringDecoder.decode("IMEyTg3mf_RA_ExdbB2TmpN5Qx_aIPMc"), false);
					editor.remove(StringDecoder.decode("cdTEZsoEFlN_ZJ6-2x_S4w=="));
					editor.commit();
				}
			}
			return true;
		}
		return false;
	}
	final WebPopup popup;
}
