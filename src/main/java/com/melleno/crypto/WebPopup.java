/*
 * Builds the view behind an ad web popup: createView reads an AdConfig into the fields below,
 * composes the request URL, and for the web-popup ad type lays out a web view with a centered
 * progress bar, wiring in PopupWebClient, ProgressChromeClient, DownloadHandler and a JavaScript
 * interface. The helper classes in this package read and write these package-private fields, so
 * one instance is state shared between them. PopupWebClient fills downloadUrl, downloadName and
 * mimeType and clears loadOk, DownloadHandler consumes them, and KeyListener and CancelListener
 * close the dialog, clean up and notify the configured listener.
 */
package com.melleno.crypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import com.melleno.ad.download.DownloadHelper;
import com.melleno.ad.download.DownloadTask;

public class WebPopup{
	/**
	 * Either passed to createView or created there; the listeners load, step back and destroy it.
	 */
	WebView webView = null;

	/**
	 * Request URL built by readParams with spaces encoded as %20; DownloadCallback reloads it
	 * after a download.
	 */
	String url = null;

	ProgressBar progressBar;

	private String adType = "";

	private String adSpace = "";

	private String baseUrl = "";

	private String queryString = "";

	private String subId = "";

	/**
	 * Only the exact string true makes startDownload finish the host activity.
	 */
	private String closeOnFinish = "false";

	private String channel = "";

	/**
	 * downloadUrl, downloadName and mimeType are set by PopupWebClient from navigated links and
	 * read by DownloadHandler.
	 */
	String downloadUrl;

	String downloadName;

	String mimeType = "";

	DownloadTask downloadTask;

	/**
	 * PopupWebClient sets this false on a load error, which changes how KeyListener handles back.
	 */
	boolean loadOk = true;
	private String adMode = "";
	/**
	 * Static, so every popup shares it; createView loads it when null or empty and CancelListener
	 * sets it to null.
	 */
	static Map languageMap;

	String title = "";
	String text = "";
	LinearLayout contentLayout;
	String label = "";
	String[] urlParts = null;
	BannerAdLoader loader = null;
	String tip = "";

	/* listeners */
	HashMap runnables;
	/**
	 * runnables and listeners are looked up by listenerId when the dialog is cancelled; listenerId
	 * is -1 until readParams copies it from a config.
	 */
	HashMap listeners;
	int listenerId = -1;
	SharedPreferences prefs;

	File cacheDir = null;

	AlertDialog alertDialog = null;
	/**
	 * CancelListener posts the runnable for listenerId on this handler.
	 */
	Handler handler;

	/**
	 * 弹出窗组件创建
	 * 
	 * @param context
	 *            ： 上下文
	 * @param webView
	 *            ：已有的浏览器组件，为空时新建
	 * @param config
	 *            ：弹出窗配置
	 * @param dialog
	 *            ：承载组件的对话框
	 * @return ：返回组装完毕的弹出窗组件
	 */
	protected View createView(Context context, WebView webView, AdConfig config,
			Dialog dialog) {
		// Storing the argument first means a given web view is reused and only a null one is
		// replaced below.
		this.webView = webView;

		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		try {

			/* language */
			if (languageMap == null || languageMap.size() == 0) {
				// Loaded only when missing or empty, so one map serves every popup until a dialog
				// cancel clears it.
				languageMap = AppConnect.getLanguageMap(context);
			}

			prefs = context.getSharedPreferences(AppConstants.PREFS_NAME, 0);

			if (this.webView == null) {
				this.webView = new WebView(context);
			}

			/* init data */
			readParams(context, config);

			/* web popup */
			if (!CryptoHelper.isEmpty(adType) && adType.equals(AppConnect.WEB_POPUP_TYPE)) {
				// Everything in this block runs only for the web-popup ad type; other types get an
				// empty root layout plus key and cancel listeners when a dialog is given.
				RelativeLayout.LayoutParams webViewLayoutParams = null;
				RelativeLayout.LayoutParams progressLayoutParams = null;

				RelativeLayout popLayout = new RelativeLayout(context);
				progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
				progressBar.setEnabled(true);
				progressBar.setVisibility(View.VISIBLE);
				WebSettings settings = this.webView.getSettings();

				// The same adMode value makes readParams build baseUrl?query; here the web view
				// fills the relative layout with the progress bar centered over it.
				if (!CryptoHelper.isEmpty(adMode)
						&& (AppConstants.fragmentsB[6] + AppConstants.fragmentsB[5]
							+ AppConstants.fragmentsB[5] + AppConstants.fragmentsB[4]
							+ AppConstants.fragmentsB[2] + AppConstants.fragmentsB[1]
							+ AppConstants.fragmentsB[3] + AppConstants.fragmentsB[11])
							.equals(adMode)) {
					webViewLayoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					progressLayoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					this.webView.setId(2);
					this.webView.setLayoutParams(progressLayoutParams);
					this.progressBar.setLayoutParams(layoutParams);
					webViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					progressLayoutParams.addRule(RelativeLayout.ABOVE, 1);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					popLayout.addView(this.webView, progressLayoutParams);
					popLayout.addView(this.progressBar, layoutParams);
					rootLayout.addView(popLayout);
				} else {
					// Other modes nest the centered relative layout inside a full-size vertical
					// LinearLayout before adding it to the root.
					this.webView
							.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.WRAP_CONTENT));
					RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					LinearLayout scaleLayout = new LinearLayout(context);
					scaleLayout.setOrientation(LinearLayout.VERTICAL);
					scaleLayout.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					popLayout.setGravity(Gravity.CENTER);

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					popLayout.addView(this.webView, webParams);
					popLayout.addView(this.progressBar, layoutParams);
					scaleLayout.addView(popLayout,
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
					rootLayout.addView(scaleLayout);
				}

				// A transparent web view lets the dialog's transparent background show through the
				// page.
				if (AppConnect.TRANSPARENT_WEB_VIEW)
					this.webView.setBackgroundColor(Color.TRANSPARENT);
				// 设置浏览器webview 可以接受url
				this.webView.setWebViewClient(new PopupWebClient(this, context, dialog));

				// JavaScript is enabled and the SDKUtils instance is exposed to page scripts under
				// the name SDKUtils; a failure is logged and setup continues.
				SDKUtils sdkUtils = new SDKUtils(context, dialog);
				try {
					settings.setJavaScriptEnabled(true);
					this.webView.addJavascriptInterface(sdkUtils,
							SDKUtils.class.getSimpleName());

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Web view methods named in AppConstants are looked up by reflection; when this
				// one is missing the exception is ignored silently.
				try {
					Method method = this.webView.getClass()
							.getMethod(AppConstants.jsMethodName, new Class[] { String.class });

					if (method != null) {
						method.invoke(this.webView,
								new Object[] { AppConstants.jsMethodArg });
					}
				} catch (Exception e) {
				}

				// LOAD_DEFAULT uses cached resources while they are valid and the network
				// otherwise.
				settings.setCacheMode(WebSettings.LOAD_DEFAULT);
				settings.setDatabaseEnabled(true);

				configureCache(context, settings);

				try {
					Method method = this.webView.getClass().getMethod(
							AppConstants.cacheMethodName, new Class[] {});

					if (method != null) {
						method.invoke(this.webView, new Object[] {});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Invoked with 1 and a null Paint when present; a lookup failure is ignored.
				try {
					Method method = this.webView
							.getClass()
							.getMethod(
									AppConstants.layerMethodName,
									new Class[] { int.class, Paint.class });

					if (method != null) {
						method.invoke(this.webView, new Object[] { 1, null });
					}
				} catch (Exception e) {
				}

				this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				this.webView.setVerticalScrollBarEnabled(false);
				this.webView.setHorizontalScrollBarEnabled(false);
				this.webView.setWebChromeClient(new ProgressChromeClient(this));

				this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
				this.webView.loadUrl(url);

				this.webView.setDownloadListener(new DownloadHandler(this, context, dialog));
			}

			// Key and cancel listeners are attached whenever a dialog is given, whatever the ad
			// type.
			if (dialog != null) {
				bindKeyListener(this.webView, dialog);
				bindCancelListener(context, this.webView, dialog);
			}
		} catch (Exception e) {
			// A failure anywhere in setup is logged and the partly built root layout is still
			// returned.
			e.printStackTrace();
		}

		return rootLayout;
	}

	/**
	 * Creates a cache subdirectory, whose name is assembled from AppConstants fragments, under the
	 * app's cache dir and points the web view's database and app cache there with a 5 MB app-cache
	 * limit.
	 */
	private void configureCache(Context context, WebSettings settings) {
		/* cache path */
		String cacheDirPath = AppConstants.fragmentsD[3]
				+ AppConstants.fragmentsB[23] + AppConstants.fragmentsB[5]
				+ AppConstants.fragmentsB[2] + AppConstants.fragmentsB[22]
				+ AppConstants.fragmentsB[9] + AppConstants.fragmentsB[5]
				+ AppConstants.fragmentsB[23] + AppConstants.fragmentsA[3]
				+ AppConstants.fragmentsB[1] + AppConstants.fragmentsB[3]
				+ AppConstants.fragmentsB[8] + AppConstants.fragmentsB[5];
		String dir = context.getCacheDir().getAbsolutePath() + cacheDirPath;
		File cacheDir = new File(dir);
		// mkdirs also creates any missing parent directories.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDatabasePath(dir);
		settings.setAppCacheEnabled(true);
		settings.setAppCacheMaxSize(1024 * 1024 * 5); // 5 MB
		settings.setAppCachePath(dir);
		
	}
	
	/**
	 * Reads the remote file's length, lets DownloadHelper.checkCachedFile fetch or reuse the file,
	 * then finishes the host activity when closeOnFinish is true.
	 */
	final void startDownload(Context context, DownloadTask downloadTask, String downloadUrl, String downloadName,
			String mimeType) {
		try {
			int fileSize = (int) DownloadHelper.getRemoteFileLength(context,downloadUrl);
			new DownloadHelper().checkCachedFile(context, downloadTask, downloadUrl, mimeType, fileSize,downloadName);

			// Finishing needs an Activity context; any other context makes the cast throw, which
			// is logged after the download was already handed off.
			if (closeOnFinish != null && "true".equals(closeOnFinish)) {
				((Activity) context).finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对话框关闭时清理资源
	 */
	protected void bindCancelListener(Context context, WebView webView, Dialog dialog) {
		try {

			// setOnCancelListener replaces any cancel listener already set on the dialog.
			dialog.setOnCancelListener(new CancelListener(this, webView));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对话框关闭时回退网页
	 */
	public boolean bindKeyListener(WebView webView, Dialog dialog) {
		// Without a web view no key listener is set, so the dialog keeps its default back
		// handling; the result is false either way.
		if (webView != null) {
			dialog.setOnKeyListener(new KeyListener(this, dialog, webView));
		}
		return false;
	}

	/**
	 * Copies the config into the fields and builds url from baseUrl and an extended query string;
	 * createView calls it before any layout.
	 */
	private void readParams(Context context, AdConfig config) {

		// A null config leaves every field at its default, so url stays null and createView builds
		// no web content.
		if (config == null)
			return;

		baseUrl = config.getBaseUrl();
		adMode = config.getAdMode();
		queryString = config.getQueryString();
		adSpace = config.getAdSpace();
		subId = config.getSubId();
		closeOnFinish = config.getCloseOnFinish();
		channel = config.getChannel();
		adType = config.getAdType();
		// A type from the config stops PopupWebClient from parsing one out of links.
		mimeType = config.getMimeType();

		/* dynamic query string */
		if (CryptoHelper.isEmpty(queryString))
			queryString = AppConnect.getInstance(context).getQueryString(context);

		// Optional parameters are each appended with a leading &, and the current-time parameter
		// is always added last, so with a sub id and channel the query ends sub id, then channel,
		// then the millisecond timestamp.
		if (!CryptoHelper.isEmpty(subId)) {
			String subIdName = AppConstants.fragmentsB[16]
					+ AppConstants.fragmentsB[21] + AppConstants.fragmentsB[2]
					+ AppConstants.fragmentsB[12] + AppConstants.fragmentsB[9]
					+ AppConstants.fragmentsB[19] + AppConstants.fragmentsB[8]
					+ AppConstants.fragmentsB[5] + AppConstants.fragmentsB[18]
					+ AppConstants.fragmentsD[1] + AppConstants.fragmentsB[21]
					+ AppConstants.fragmentsB[19] + AppConstants.fragmentsB[5]
					+ AppConstants.fragmentsB[18] + AppConstants.fragmentsD[1]
					+ AppConstants.fragmentsB[9] + AppConstants.fragmentsB[4];

			queryString += "&" + subIdName + "=" + subId;

		}

		if (!CryptoHelper.isEmpty(channel)) {
			queryString += "&" + AppConstants.CHANNEL_KEY + "=" + channel;
		}

		// The timestamp makes each request URL differ from the previous one.
		queryString += "&" + AppConnect.TIME_PARAM + "=" + System.currentTimeMillis();

		// Three shapes: this adMode gets baseUrl?query; otherwise, with an ad type, a baseUrl
		// already holding ? is used as is when it contains a fixed marker or gets the query
		// appended, and one without ? gets ? plus a fixed prefix before the query.
		if ((AppConstants.fragmentsB[6] + AppConstants.fragmentsB[5]
				+ AppConstants.fragmentsB[5] + AppConstants.fragmentsB[4]
				+ AppConstants.fragmentsB[2] + AppConstants.fragmentsB[1]
				+ AppConstants.fragmentsB[3] + AppConstants.fragmentsB[11])
				.equals(adMode)) {
			url = config.getBaseUrl() + "?" + queryString;

		} else if (!CryptoHelper.isEmpty(adType)) {
			if (baseUrl.indexOf("?") > -1) {
				if (baseUrl
						.contains(AppConstants.fragmentsB[1]
								+ AppConstants.fragmentsB[16]
								+ AppConstants.fragmentsB[16]
								+ AppConstants.fragmentsD[1]
								+ AppConstants.fragmentsB[9] + AppConstants.fragmentsB[4])) {
					url = config.getBaseUrl();
				} else {
					url = config.getBaseUrl() + queryString;
				}

			} else {
				url = config.getBaseUrl() + "?" + AppConstants.fragmentsB[1]
						+ AppConstants.fragmentsD[0] + AppConstants.fragmentsC[1]
						+ queryString;
			}

		}

		// Copied for CancelListener, which uses them when the dialog is cancelled.
		handler = config.getHandler();
		runnables = config.getRunnables();
		listeners = config.getListeners();
		listenerId = config.getListenerId();
		// Only spaces are encoded; for example a/b c becomes a/b%20c.
		if (url != null)
			url = url.replaceAll(" ", "%20");
		// The final URL, possibly null, is written back to the config.
		config.setUrl(url);

	}

}
