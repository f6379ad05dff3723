/*
 * Runnable that loads a URL into a web view, or loads an empty HTML page instead when the URL is
 * empty.
 */
package com.melleno.crypto;

import android.webkit.WebView;

class UrlLoader implements Runnable {
	UrlLoader(BannerAdLoader loader, String url, WebView webView) {
		this.loader = loader;
		this.url = url;
		this.webView = webView;
	}

	@Override
	public void run() {
		if (!CryptoHelper.isEmpty(url))
			webView.loadUrl(url);
		else
			webView.loadDataWithBaseURL("", "<html></html>", "text/html",
					"utf-8", "");
	}

	final String url;
	final WebView webView;
	final BannerAdLoader loader;
}
