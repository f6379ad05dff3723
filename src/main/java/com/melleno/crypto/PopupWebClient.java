/*
 * Web view client for a WebPopup that shows error pages, toggles the progress bar and content
 * layout as pages load, and inspects each navigated URL. Before handing a URL to
 * CryptoHelper.handleUrl it records it as the download URL and parses a MIME type and file name
 * from its query, which DownloadHandler later uses.
 */
package com.melleno.crypto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

// 设置浏览器webview 可以接受url

class PopupWebClient extends WebViewClient {

	PopupWebClient(WebPopup popup, Context context, Dialog dialog) {
		this.popup = popup;
		this.context = context;
		this.dialog = dialog;
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Any SSL error cancels the load, so a page with a certificate problem is not shown.
		handler.cancel();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		
		try {
			view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

			// URLs containing this assembled fragment get a blank page instead of an error
			// message.
			if (failingUrl.contains(AppConstants.fragmentsB[13]
					+ AppConstants.fragmentsB[1] + AppConstants.fragmentsB[18]
					+ AppConstants.fragmentsB[11] + AppConstants.fragmentsB[5]
					+ AppConstants.fragmentsB[20] + AppConstants.fragmentsD[11]
					+ AppConstants.fragmentsD[3]
					+ AppConstants.fragmentsD[3])) {
				view.loadDataWithBaseURL("", "",
						"text/html", "utf-8", "");
			} else {
				// 找不到处理web页面
				if (!CryptoHelper.isEmpty(CryptoHelper.getNetworkStatus())) {
					// The message depends on whether getNetworkStatus returns a non-empty value;
					// its text comes from the static languageMap.
					view.loadDataWithBaseURL(
							"",
							"<html><body bgcolor=\"000000\" align=\"center\"><br/>"
									+ "<font color=\"ffffff\">"
									+ WebPopup.languageMap
											.get(LangKeys.errorLoadFailed)
									+ "</font><br/></body></html>",
							"text/html", "utf-8", "");
				} else {
					view.loadDataWithBaseURL(
							"",
							"<html><body bgcolor=\"000000\" align=\"center\"><br/>"
									+ "<font color=\"ffffff\">"
									+ WebPopup.languageMap
											.get(LangKeys.errorNoNetwork)
									+ "</font><br/></body></html>",
							"text/html", "utf-8", "");
				}
			}

			// With loadOk false, KeyListener closes the dialog on the next back press.
			popup.loadOk = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		popup.progressBar.setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// contentLayout may be null and is revealed only once a page finishes.
		popup.progressBar.setVisibility(View.GONE);
		if (popup.contentLayout != null)
			popup.contentLayout.setVisibility(View.VISIBLE);

		super.onPageFinished(view, url);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		// Every navigation overwrites downloadUrl, so a later download uses the most recent link.
		popup.downloadUrl = url;

		try {
			// The type is parsed only while mimeType is empty, so a value from the config or an
			// earlier link is kept until DownloadHandler clears it.
			if (CryptoHelper.isEmpty(popup.mimeType)
					&& !CryptoHelper.isEmpty(popup.downloadUrl)
					&& popup.downloadUrl.contains(AppConstants.subIdKey)) {

				// Takes the text after the key and its equals sign; with key k, a link ending
				// k=text%2Fplain&x=1 gives text%2Fplain&x=1 here, then text/plain after the cut
				// and decode below.
				popup.mimeType = popup.downloadUrl.substring(popup.downloadUrl
						.indexOf(AppConstants.subIdKey + "=")
						+ (AppConstants.subIdKey + "=").length());

				if (!CryptoHelper.isEmpty(popup.mimeType)) {
					if (popup.mimeType.contains("&"))
						popup.mimeType = popup.mimeType.substring(0, popup.mimeType.indexOf("&"));

					// A malformed percent escape makes decode throw; the catch then leaves
					// mimeType holding the undecoded text.
					popup.mimeType = URLDecoder.decode(popup.mimeType, "UTF8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String nameKey = AppConstants.fragmentsB[16]
				+ AppConstants.fragmentsB[11] + AppConstants.fragmentsB[7]
				+ AppConstants.fragmentsD[0];

		// Links containing excludeMarker keep the previous downloadName.
		if (popup.downloadUrl.contains(nameKey)
				&& !popup.downloadUrl.contains(AppConstants.excludeMarker)) {

			// The name starts 4 characters after where nameKey begins, runs to the next & and is
			// then reduced by fileNameOf.
			popup.downloadName = popup.downloadUrl.substring(popup.downloadUrl.indexOf(nameKey) + 4);

			if (popup.downloadName.contains("&"))
				popup.downloadName = popup.downloadName.substring(0, popup.downloadName.indexOf("&"));

			popup.downloadName = fileNameOf(popup.downloadName);
		}

		// A new CryptoHelper decides how the URL is handled, given the dialog and the popup's
		// start URL.
		return new CryptoHelper(context).handleUrl(view, url, dialog, popup.url);
	}

	/**
	 * For example a%2Fb%5Cc.apk gives c.apk and dir/.. gives null.
	 */
	private static String fileNameOf(String name) {
		String upper = name.toUpperCase();
		// Index just past the last plain slash or backslash, 0 when neither is present.
		int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1;
		// Encoded separators are searched in the upper-cased copy so %2f and %2F both count.
		cut = Math.max(cut, upper.lastIndexOf("%2F") + 3);
		cut = Math.max(cut, upper.lastIndexOf("%5C") + 3);
		String base = name.substring(cut);
		// Empty, single-dot and double-dot results, plain or percent-encoded, give null instead of
		// a name.
		if (base.length() == 0 || ".".equals(base) || "..".equals(base)
				|| "%2E%2E".equals(base.toUpperCase())
				|| ".%2E".equals(base.toUpperCase())
				|| "%2E.".equals(base.toUpperCase())) {
			return null;
		}
		return base;
	}

	Context context;
	Dialog dialog;
	final WebPopup popup;
}
