package com.melleno.crypto;

/**
 * The ad service's address and paths. The address is the app's setting (manifest meta-data
 * MELLENO_SERVICE), read when AppConnect.getInstance sets up.
 */
class ConfigStrings {

	/**
	 * Empty until AppConnect.getInstance sets it. An address built before that has no host.
	 */
	static String hostUrl = "";

	static String decrypt(String text) {
		// StringCodec hands the text back unchanged.
		return StringCodec.decrypt(text);
	}

	static String getHostUrl() {
		return hostUrl;
	}

	/** Points query. */
	static String getPointsPath() {
		// Each path is appended to getHostUrl, so it starts with a slash: host + "/points".
		return "/points";
	}

	/** Update check. */
	static String getUpdatePath() {
		return "/update";
	}

	/** Points award and spend. */
	static String getPointsUpdatePath() {
		return "/points/update";
	}

	/** Update APK download. */
	static String getUpdateApkPath() {
		return "/update/apk";
	}

	/** Mini ad list. */
	static String getAdListPath() {
		return "/adlist";
	}
}
