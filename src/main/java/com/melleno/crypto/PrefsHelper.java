package com.melleno.crypto;

import android.content.Context;

/** Strings the SDK keeps, in a preferences file of their own. */
class PrefsHelper {

	static void putString(Context context, String key, String value) {
		// Kept in its own file, PREFS_NAME + "_strings". commit writes before returning.
		context.getSharedPreferences(AppConstants.PREFS_NAME + "_strings", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
