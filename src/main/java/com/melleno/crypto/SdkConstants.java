package com.melleno.crypto;

/**
 * Character tables of hidden names: each entry is a placeholder that spells nothing.
 */
public class SdkConstants {

	public static final String[] capitals = placeholders("C");
	public static final String[] letters = placeholders("L");
	public static final String[] symbols = placeholders("S");
	public static final String[] upperChars = placeholders("U");
	public static final String[] lowerChars = placeholders("W");
	public static final String[] symbolChars = placeholders("Y");

	public static final String prefsName = "melleno_sdk";
	public static final String fileExtension = ".apk";
	public static final String cacheSuffix = ".cache";
	/**
	 * The standard APK MIME type. The test expects it on the install intent.
	 */
	public static final String mimeType = "application/vnd.android.package-archive";

	/** Entry i of a table is the table's token and i. */
	static String[] placeholders(String table) {
		// Indices 0 to 26, e.g. placeholders("C")[3] is "C3".
		String[] entries = new String[27];
		for (int i = 0; i < entries.length; i++) {
			entries[i] = table + i;
		}
		return entries;
	}
}
