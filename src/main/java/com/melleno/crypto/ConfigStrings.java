package com.melleno.crypto;

/**
 * The ad service's address and paths. The address is the app's setting (manifest meta-data
 * MELLENO_SERVICE), read when AppConnect.getInstance sets up.
 */
class ConfigStrings {

	static String hostUrl = "";

	static String decrypt(String text) {
		return StringCodec.decrypt(text);
	}

	static String getHostUrlB() {
		return hostUrl;
	}

	static String getHostUrlC() {
		return hostUrl;
	}

	/** Points query. */
	static String getFixedKeyG() {
		return "/points";
	}

	/** Update check. */
	static String getFixedKeyF() {
		return "/update";
	}

	/** Points award and spend. */
	static String getFixedKeyI() {
		return "/points/update";
	}

	/** Update APK download. */
	static String getFixedKeyJ() {
		return "/update/apk";
	}

	/** Mini ad list. */
	static String getFixedKeyT() {
		return "/adlist";
	}
}
