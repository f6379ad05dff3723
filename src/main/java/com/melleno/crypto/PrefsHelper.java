package com.melleno.crypto;

import android.content.Context;

class PrefsHelper {

	static void putString(Context context, String key, String value) {
		context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}
}
