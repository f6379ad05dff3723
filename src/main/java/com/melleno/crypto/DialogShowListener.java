/*
 * Each time a dialog is shown, stores a boolean flag set to true in AppConnect's shared
 * preferences, where it persists across restarts.
 */
package com.melleno.crypto;

import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;

class DialogShowListener implements DialogInterface.OnShowListener {
	final AppConnect appConnect;
	DialogShowListener(final AppConnect appConn){
		appConnect = appConn;
	}
	
	public void onShow(DialogInterface dialog) {
		Editor editor = AppConnect.preferences.edit();
		editor.putBoolean(ConfigStrings.decrypt("IMEyTg3mf_RA_ExdbB2TmpN5Qx_aIPMc"), true);
		// commit() writes synchronously and returns only after the write finishes.
		editor.commit();
	}
}
