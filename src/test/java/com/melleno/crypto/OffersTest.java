/*
 * Drives the offers dialog through Robolectric against the local HTTP service on port 18642.
 * showOffers opens the dialog and finds its WebView, and the tests then call the WebView's client
 * and download listener by hand. They check the progress bar, the two error pages, the back key,
 * and an APK link that is downloaded before the page is loaded again. Heard records each
 * AppListener callback as a short name in arrival order, so a test can compare the whole sequence
 * as one list string; PopAdTest reuses it.
 */
package com.melleno.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OffersTest extends SdkTestBase {

	/** What the app heard. */
	public static class Heard implements AppListener {
		/**
		 * Kept in arrival order, so after a single close toString gives "[offersClose]".
		 */
		public final List<String> events = new ArrayList<String>();

		public void onPopClose() {
			events.add("popClose");
		}

		public void onPopNoData() {
			events.add("popNoData");
		}

		public void onOffersClose() {
			events.add("offersClose");
		}

		public void onBannerNoData() {
			events.add("bannerNoData");
		}
	}

	private final Heard heard = new Heard();
	private Dialog dialog;
	private WebView webView;

	/**
	 * idle must run first so the dialog exists before getLatestDialog; webView is the first
	 * WebView found depth first in that dialog's window, and both fields are set here for the
	 * tests to use.
	 */
	private void showOffers() {
		AppConnect.getInstance(activity).showOffers(activity, heard);
		idle();
		dialog = ShadowDialog.getLatestDialog();
		webView = find(dialog.getWindow().getDecorView(), WebView.class);
	}

	@Test
	public void theOffersPageShowsWithItsProgressErrorsAndTheBackKeyClosesIt() {
		showOffers();
		assertTrue(dialog.isShowing());
		String url = shadowOf(webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:18642/offers?"));
		// udid is expected to be empty and app_id and channel to have fixed values, while time
		// changes on each call and so its value is not matched.
		assertTrue(url, url.contains("&app_id=demo-app&udid=&channel=demo&time="));

		WebViewClient client = shadowOf(webView).getWebViewClient();
		ProgressBar bar = find(dialog.getWindow().getDecorView(), ProgressBar.class);
		client.onPageStarted(webView, url, null);
		assertEquals(View.VISIBLE, bar.getVisibility());
		client.onPageFinished(webView, url);
		assertEquals(View.GONE, bar.getVisibility());

		// The same error code -2 yields different page text depending only on whether a network is
		// active, as the online(false) call between the two calls shows.
		client.onReceivedError(webView, -2, "", url);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("页面加载失败，请稍后重试"));
		online(false);
		client.onReceivedError(webView, -2, "", url);
		assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("网络不可用，请检查网络设置"));

		// The back key alone must dismiss the dialog and report exactly one offersClose.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("[offersClose]", heard.events.toString());
	}

	@Test
	public void anApkLinkOnThePageIsDownloadedAndThePageReloadedWhenDone() throws Exception {
		showOffers();
		String page = shadowOf(webView).getLastLoadedUrl();
		// An empty URL gives a toast and no download.
		shadowOf(webView).getDownloadListener().onDownloadStart("", "", "", "", 0);
		assertEquals("下载地址不存在", ShadowToast.getTextOfLatestToast());

		String link = "http://127.0.0.1:18642/apk/game1.apk?ad=1";
		// Returning true means the WebView does not follow the APK link itself; the
		// onDownloadStart call below then starts the download.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
		// Loading page + "#" makes the last loaded URL differ from page, so the final assertion
		// can only pass if the page is loaded again after the download.
		webView.loadUrl(page + "#");
		shadowOf(webView).getDownloadListener().onDownloadStart(link, "", "", "", 0);
		// awaitDownload waits for DownloadTask.downloadDone, and idle then runs the main-thread
		// work still queued before the checks.
		awaitDownload();
		idle();

		// The saved file is named after the link's last path segment without its query, game1.apk.
		assertEquals("stand-in package game1\n", new String(java.nio.file.Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "game1.apk").toPath()), "UTF-8"));
		assertEquals(page, shadowOf(webView).getLastLoadedUrl());
	}
}
