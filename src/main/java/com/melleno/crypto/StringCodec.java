package com.melleno.crypto;

/**
 * The SDK's hidden strings pass through here. The text is handed back as given: it is not decoded.
 */
public class StringCodec {

	public static String decrypt(String text) {
		// Returns its argument unchanged, null included.
		return text;
	}

	public static String decode(String text) {
		return decrypt(text);
	}

	/** Preferences key of the mini ad index. */
	static String getMiniAdIndexKey() {
		// The one key the mini ad index is stored under in AppConnect.preferences.
		return "mini_ad_index";
	}
}
