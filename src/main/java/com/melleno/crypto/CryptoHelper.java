package com.melleno.crypto;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;

public class CryptoHelper {

	final Context context;

	CryptoHelper(Context context) {
		this.context = context;
	}

	public static boolean isEmpty(String text) {
		// Null counts as empty, so callers need no separate null check.
		return text == null || text.length() == 0;
	}

	static boolean fileExists(String dir, String name) {
		return new File(dir, name).exists();
	}

	/**
	 * The type of the connected network, or "" when offline.
	 */
	static String getNetworkStatus() {
		// Reads AppConnect.instance's context, so getInstance must have run first.
		int type = networkType(AppConnect.instance.context);
		// -1 gives "", and any other type gives its number, e.g. TYPE_WIFI (1) gives "1".
		return type < 0 ? "" : String.valueOf(type);
	}

	/** The connected network's ConnectivityManager.TYPE_..., or -1 when offline. */
	static int networkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not connected also gives -1.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	Intent getLaunchIntent(Context context, String packageName) {
		// Null when the package is not installed or has no launcher activity.
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	/**
	 * Web links load in the pop-up's web view; any other scheme goes to the app that handles it.
	 */
	boolean handleUrl(WebView view, String url, Dialog dialog, String popupUrl) {
		// The prefix check is case-sensitive, so "HTTP:" goes to the intent path.
		if (url.startsWith("http:") || url.startsWith("https:")) {
			view.loadUrl(url);
			return true;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// NEW_TASK is needed when the context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always true, so the web view never loads a non-web link itself.
		return true;
	}
}
