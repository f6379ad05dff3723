package com.melleno.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's HTTP client: a GET of the address followed by its query string.
 */
class NetworkRequest {

	/** The answer's body, or "" when the request fails. */
	String request(String url, String params) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The query is appended as is, so params must start with "?" or be "".
			return fetch(url + params, body) ? body.toString("UTF-8") : "";
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, a status other than 200 included, gives "". Callers cannot tell failure
			// from an empty body.
			return "";
		}
	}

	/** Saves the answer's body in the file; false when the request fails. */
	boolean save(String url, File file) {
		try {
			// Missing parent directories are made before the file is opened.
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			boolean saved = fetch(url, out);
			out.close();
			if (!saved) {
				// A failed fetch leaves no partial file behind.
				file.delete();
			}
			return saved;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		}
	}

	/** A report that nobody waits for: the request runs on its own thread. */
	void send(final String url, final String params) {
		// Each call gets a fresh thread, and nothing limits how many run at once.
		new Thread() {
			public void run() {
				request(url, params);
			}
		}.start();
	}

	private static boolean fetch(String url, OutputStream out) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect and 15 s between reads. A timeout throws to the caller's catch.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
		try {
			// Any status but 200, 206 included, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			copy(conn.getInputStream(), out);
			return true;
		} finally {
			// Disconnects on both the success and the failure path.
			conn.disconnect();
		}
	}

	/**
	 * Closes in but never out. The caller owns out.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		// read gives -1 at the end. Each pass writes only the n bytes read, 0 to 4096.
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
