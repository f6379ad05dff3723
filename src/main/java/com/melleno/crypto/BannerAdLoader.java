/*
 * Shows a banner by building a WebView, clearing the given layout and adding the view at full
 * width with wrapped height. It then posts a UrlLoader to the main thread's handler, so the banner
 * address loads on a later pass of the main loop.
 */
package com.melleno.crypto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * Puts a web view in the app's layout that loads the banner address.
 */
class BannerAdLoader {
	final Context context;
	final String url;
	final LinearLayout layout;

	BannerAdLoader(Context context, String url, LinearLayout layout, AppListener listener) {
		this.context = context;
		this.url = url;
		this.layout = layout;
	}

	void load() {
		WebView webView = new WebView(context);
		// Any view already in the layout, such as an earlier banner, is removed first.
		layout.removeAllViews();
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		new Handler(Looper.getMainLooper()).post(new UrlLoader(this, url, webView));
	}
}
