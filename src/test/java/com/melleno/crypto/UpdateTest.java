/*
 * Checks the update check against the local service. A newer version is downloaded to external
 * storage and handed to the installer, and the answer is kept so that a second check makes no
 * request. An equal or missing version shows an alert whose button closes it, and compareVersions
 * compares the parts of a version as numbers.
 */
package com.melleno.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;


import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UpdateTest extends SdkTestBase {

	@Test
	public void aNewerVersionIsDownloadedAndInstalledAndTheAnswerIsKept() throws Exception {
		AppConnect sdk = AppConnect.getInstance(activity);
		// 1.9 is set as the running version so that the version the service reports counts as
		// newer.
		AppConnect.currentVersion = "1.9";
		sdk.checkUpdate(activity);
		idle();
		awaitDownload();

		File apk = new File(Environment.getExternalStorageDirectory(), "com.melleno.apk");
		assertEquals("stand-in package update\n", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
		// The install intent is ACTION_VIEW with the APK MIME type, and its data path is the saved
		// file's path.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		sdk.checkUpdate(activity);
		idle();
		// Only one /update request is made across the two checks, so the second check reused the
		// kept answer.
		assertEquals(1, stub.count("/update"));
	}

	@Test
	public void theSameVersionOrNoneGivesItsDialogWhoseButtonClosesIt() throws Exception {
		// Served version 1.0 gives the up-to-date message, and the positive button closes the
		// dialog.
		serve("version.txt", "1.0");
		AppConnect sdk = AppConnect.getInstance(activity);
		sdk.checkUpdate(activity);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
		assertEquals("当前已是最新版本", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		serve();
		// updateResponse must be cleared, or the check would reuse the kept answer; the empty
		// <Update/> then gives the no-version message.
		AppConnect.updateResponse = "";
		sdk.checkUpdate(activity);
		idle();
		assertEquals("未获取到版本信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void versionsCompareAsNumbersPartByPart() {
		// 1.10 is greater than 1.9 because 10 > 9 as numbers, and 2 equals 2.0, so a missing part
		// compares like 0.
		assertTrue(UpdateCheckTask.compareVersions("1.10", "1.9") > 0);
		assertTrue(UpdateCheckTask.compareVersions("1.9", "1.10") < 0);
		assertEquals(0, UpdateCheckTask.compareVersions("2.0", "2"));
	}
}
