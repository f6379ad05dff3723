/*
 * Gathers the SDK's name tables and keys in one place. Each String[] comes from
 * SdkConstants.placeholders, so it has 27 entries, and entry i is the table's token followed by i:
 * for example PRIMARY_CHARS[3] is "P3" and KEY_CHARS[0] is "H0". The preference file name and the
 * file suffix repeat SdkConstants' values, and the short strings are keys and markers.
 */
package com.melleno.crypto;

/**
 * Character tables of hidden names (placeholders that spell nothing) and the SDK's own names.
 */
public class AppConstants {

	/**
	 * Only the first three tables are public; the rest can be read only inside this package.
	 */
	public static final String[] PRIMARY_CHARS = SdkConstants.placeholders("P");
	public static final String[] SECONDARY_CHARS = SdkConstants.placeholders("Q");
	public static final String[] EXTRA_CHARS = SdkConstants.placeholders("X");
	static final String[] NAME_PARTS = SdkConstants.placeholders("N");
	static final String[] JOIN_PARTS = SdkConstants.placeholders("J");
	static final String[] KEY_PARTS = SdkConstants.placeholders("K");
	static final String[] KEY_CHARS = SdkConstants.placeholders("H");
	static final String[] TEXT_CHARS = SdkConstants.placeholders("T");
	static final String[] fragmentsA = SdkConstants.placeholders("a");
	static final String[] fragmentsB = SdkConstants.placeholders("b");
	static final String[] fragmentsC = SdkConstants.placeholders("c");
	static final String[] fragmentsD = SdkConstants.placeholders("d");

	/**
	 * Holds the same value as SdkConstants.prefsName; PrefsHelper appends "_strings" to it to name
	 * its own preferences file.
	 */
	static final String PREFS_NAME = SdkConstants.prefsName;
	static final String FILE_SUFFIX = SdkConstants.fileExtension;
	static final String CHANNEL_KEY = "channel";
	static final String DEVICE_KEY = "udid";
	static final String subIdKey = "sub_id";
	static final String excludeMarker = "no_name";

	/* Reflected WebView methods: hidden, left empty. */
	static final String jsMethodName = "";
	static final String jsMethodArg = "";
	static final String cacheMethodName = "";
	static final String layerMethodName = "";
}
