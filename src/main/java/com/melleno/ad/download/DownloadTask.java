/*
 * A thread that downloads one file into a partial file beside its final name and records the
 * address in a cache text file while it runs. When a partial file exists it asks for the rest with
 * an HTTP Range request, and keeps the bytes only on a 206 reply. Progress shows in a notification
 * keyed by the file name's hash. When the stream ends, the partial file is renamed to the final
 * name, the cache text is deleted and an install intent is started. The static runningFlags map
 * keeps a second thread for the same name from starting while one runs, and the static flags and
 * doneCallback report the outcome to the rest of the SDK.
 */
package com.melleno.ad.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melleno.crypto.InstallReceiver;
import com.melleno.crypto.SdkConstants;
import com.melleno.crypto.StringCodec;
import com.melleno.crypto.CryptoHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads an APK apart (name plus the partial ending, beside its cache text) until it is whole,
 * resuming a partial file, with its progress in a notification; then starts the install.
 */
public class DownloadTask extends Thread {

	/** File name: true while its download runs. */
	public static Map<String, Boolean> runningFlags = new HashMap<String, Boolean>();
	/**
	 * Set when connecting or reading timed out; nothing in this class resets it.
	 */
	public static boolean timedOut = false;
	/**
	 * Set once the install intent has been started.
	 */
	public static boolean downloadDone = false;
	/** Run on the main thread when a download is done (set through AppConnect). */
	public static Runnable doneCallback;

	/**
	 * Ending of the partial file, joined from character tables.
	 */
	static final String partSuffix = SdkConstants.symbols[2] + SdkConstants.letters[20] + SdkConstants.letters[13]
			+ SdkConstants.letters[16];

	final Context context;
	final String url;
	final String fileName;

	/** The file is the sub id with the APK ending, or the name the address ends in. */
	public DownloadTask(Context context, String url, String name, String subId) {
		// An empty sub id, per CryptoHelper.isEmpty, takes the file name from the address;
		// otherwise, for example, sub id "42" gives "42" followed by the APK extension.
		this(context, url, "", CryptoHelper.isEmpty(subId) ? DownloadHelper.extractFileName(url)
				: subId + SdkConstants.fileExtension, name);
	}

	DownloadTask(Context context, String url, String dir, String file, String name) {
		this.context = context;
		this.url = url;
		this.fileName = file;
	}

	public DownloadTask(Context context, String url, String name) {
		this(context, url, name, "");
	}

	@Override
	public void run() {
		// The check and the put happen under one lock, so two threads for the same file can't both
		// pass; the flag is cleared in finally.
		synchronized (runningFlags) {
			if (Boolean.TRUE.equals(runningFlags.get(fileName))) {
				return;
			}
			runningFlags.put(fileName, true);
		}
		// External storage when it is mounted, else the app's private files directory.
		File dir = mounted() ? new File(Environment.getExternalStorageDirectory().toString()
				+ StringCodec.decode("")) : context.getFilesDir();
		File part = new File(dir, fileName + partSuffix);
		File whole = new File(dir, fileName);
		File cacheText = cacheText();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			dir.mkdirs();
			cacheText.getParentFile().mkdirs();
			// The address is written first, so an unfinished download can be found again through
			// its cache text.
			OutputStream text = new FileOutputStream(cacheText);
			text.write(url.getBytes("UTF-8"));
			text.close();

			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Bytes already on disk from an earlier try; for example 4096 asks for "bytes=4096-".
			long done = part.length();
			if (done > 0) {
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			// Any code other than 206 means the whole file is coming, so the count restarts at
			// zero and the partial file is opened without append and overwritten.
			boolean resume = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
			if (!resume) {
				done = 0;
			}
			// A 206 reply's length covers only the rest, so done is added: 4096 on disk plus 10000
			// remaining gives a total of 14096.
			long total = done + conn.getContentLengthLong();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part, resume);
			byte[] buffer = new byte[8192];
			int shown = -1;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				// A total of zero or less shows 0%; for example 7048 of 14096 gives 50.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// Notifies only when the whole percentage changes, so at most about 101 updates
				// rather than one per 8 KB buffer.
				if (percent != shown) {
					shown = percent;
					showProgress(nm, percent);
				}
			}
			out.close();
			in.close();
			conn.disconnect();

			// Any older final file is removed first, because File.renameTo may not replace an
			// existing file.
			whole.delete();
			part.renameTo(whole);
			cacheText.delete();
			install(whole);
		} catch (SocketTimeoutException e) {
			timedOut = true;
		} catch (Exception e) {
			e.printStackTrace();
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, DownloadHelper.loadErrorMessage, Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			// The notification id is the file name's hash, the same id showProgress uses, so this
			// removes the progress bar on every outcome.
			nm.cancel(fileName.hashCode());
			// Cleared on every outcome, so a later run for this name can start.
			runningFlags.put(fileName, false);
		}
	}

	private static boolean mounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Where DownloadHelper.loadCachedText looks for this download's cache text. */
	private File cacheText() {
		// The base name is the file name minus the APK extension when it ends with it, else the
		// whole name.
		String base = fileName.endsWith(SdkConstants.fileExtension)
				? fileName.substring(0, fileName.length() - SdkConstants.fileExtension.length()) : fileName;
		String name = DownloadHelper.filePrefix + base + SdkConstants.cacheSuffix;
		if (mounted()) {
			return new File(Environment.getExternalStorageDirectory().toString() + StringCodec.decode("")
					+ "/" + context.getPackageName(), name);
		}
		return context.getFileStreamPath(name);
	}

	private void showProgress(NotificationManager nm, int percent) {
		Notification.Builder builder;
		// Android 8 and later need a channel; creating it again with the same id and settings
		// changes nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("download", "download",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, "download");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(fileName)
				.setContentText(percent + "%").setProgress(100, percent, false);
		nm.notify(fileName.hashCode(), builder.build());
	}

	private void install(File file) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), SdkConstants.mimeType);
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
		DownloadHelper.registerInstallReceiver(context, new InstallReceiver(fileName));
		downloadDone = true;
		if (doneCallback != null) {
			// The callback is posted rather than run, so it always runs on the main thread,
			// whichever thread did the download.
			new Handler(Looper.getMainLooper()).post(doneCallback);
		}
	}
}
