package com.melleno.crypto;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Local files, screen and network helpers. It is also handed to the pop-up's web view.
 */
public class SDKUtils {

	final Context context;
	/**
	 * Null when made through the public constructor.
	 */
	final Dialog dialog;

	public SDKUtils(Context context) {
		this(context, null);
	}

	SDKUtils(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	/** A file of the SDK's: under external storage when mounted, else in the app's files. */
	File localFile(String fileName, String dirName) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// dirName is appended straight to the storage path, so it must start with "/" or be
			// "".
			return new File(Environment.getExternalStorageDirectory().toString() + dirName, fileName);
		}
		// Without mounted storage, dirName is ignored and the file sits by name in the app's files
		// directory.
		return context.getFileStreamPath(fileName);
	}

	/**
	 * Deletes depth first, since a directory with children cannot be deleted. Null or a missing
	 * file does nothing.
	 */
	public void deleteLocalFiles(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		// listFiles gives null for a plain file or on an I/O error.
		if (children != null) {
			for (File child : children) {
				deleteLocalFiles(child);
			}
		}
		file.delete();
	}

	public String loadStringFromLocal(String fileName, String dirName) {
		try {
			InputStream is = loadStreamFromLocal(fileName, dirName);
			if (is == null) {
				// A missing file and a read failure both give "".
				return "";
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			NetworkRequest.copy(is, out);
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	InputStream loadStreamFromLocal(String fileName, String dirName) {
		try {
			File file = localFile(fileName, dirName);
			// Only regular files are opened. A directory of that name gives null.
			return file.isFile() ? new FileInputStream(file) : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Width of the mini ad: the screen's shorter side. */
	int getAdWidth() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The shorter side keeps the width the same in both orientations, e.g. 1080 × 1920 gives
		// 1080.
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	/** Whether the device is on Wi-Fi. */
	boolean isWifi() {
		return CryptoHelper.networkType(context) == ConnectivityManager.TYPE_WIFI;
	}

	boolean isConnect() {
		// Any connected network type counts, since types are 0 or more and offline is -1.
		return CryptoHelper.networkType(context) >= 0;
	}

	/** Reports the click, then opens the ad's address in the browser. */
	void openUrlByBrowser(String browserUrl, String clickUrl) {
		if (!CryptoHelper.isEmpty(clickUrl)) {
			// The click report runs on its own thread. The browser opens without waiting for it.
			AppConnect.networkRequest.send(clickUrl, "");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
		// NEW_TASK is needed when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The screen class that sizes the pop-up: 240, 320, 720, 1080, or 0 for any other. */
	static int getDisplaySize(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Exact widths only: 480 or 1440 give 0, with no rounding to the nearest class.
		if (width == 240 || width == 320 || width == 720 || width == 1080) {
			return width;
		}
		return 0;
	}
}
