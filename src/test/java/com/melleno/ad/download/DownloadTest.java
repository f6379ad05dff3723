/*
 * Drives DownloadHelper.download against the local HTTP stub and checks where the package is saved
 * and how it is installed. Each case calls download and idles the main looper; awaitInstall then
 * waits for the download and takes the next started activity, which is the install intent. The
 * cases cover a fresh download on mounted and on unmounted storage, resuming a partial file, the
 * one-at-a-time guard, and reusing or fetching again an already saved package depending on its
 * age.
 */
package com.melleno.ad.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.melleno.crypto.SdkTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class DownloadTest extends SdkTestBase {

	/**
	 * Every download of this address is expected to yield exactly CONTENT.
	 */
	static final String URL = "http://127.0.0.1:18642/apk/game1.apk";
	static final String CONTENT = "stand-in package game1\n";

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private Intent awaitInstall() throws InterruptedException {
		awaitDownload();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void anApkIsSavedWholeThenInstalledOnMountedStorageAndOff() throws Exception {
		new DownloadHelper().download(activity, URL, "game1");
		idle();
		Intent install = awaitInstall();

		File apk = new File(Environment.getExternalStorageDirectory(), "game1.apk");
		assertEquals(CONTENT, read(apk));
		// The partial file, named with partSuffix, is gone once the whole package has been saved.
		assertFalse(new File(apk.getPath() + DownloadTask.partSuffix).exists());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// After the download, at least one receiver stays registered on the application.
		assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().size() > 0);

		// With external storage unmounted, the same call saves the package in the app's own files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		new DownloadHelper().download(activity, URL, "other");
		idle();
		awaitInstall();
		assertEquals(CONTENT, read(activity.getFileStreamPath("other.apk")));
	}

	@Test
	public void aPartialFileWithItsCacheTextResumesAndOneDownloadOfANameRunsAtATime() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		File part = new File(dir, "game1.apk" + DownloadTask.partSuffix);
		Files.write(part.toPath(), "0123456789".getBytes("UTF-8"));
		// The cache text sits in a folder named after the package and holds the address, which
		// matches the part file to this download.
		File text = new File(dir, activity.getPackageName() + "/" + DownloadHelper.filePrefix + "game1"
				+ com.melleno.crypto.SdkConstants.cacheSuffix);
		text.getParentFile().mkdirs();
		Files.write(text.toPath(), URL.getBytes("UTF-8"));

		new DownloadHelper().download(activity, URL, "game1");
		idle();
		awaitInstall();

		// The ten bytes already in the part file are kept, and the rest of CONTENT is appended
		// from offset 10 onward.
		assertEquals("0123456789" + CONTENT.substring(10), read(new File(dir, "game1.apk")));
		// The cache text is deleted once the download completes.
		assertFalse(text.exists());

		// A running flag for news2.apk makes a new task of that name run without writing the file.
		DownloadTask.runningFlags.put("news2.apk", true);
		new DownloadTask(activity, "http://127.0.0.1:18642/apk/news2.apk", "news2", "news2").run();
		assertFalse(new File(dir, "news2.apk").exists());
	}

	@Test
	public void aWholeFileYoungerThan48HoursIsInstalledWithTheRingAndAnOlderOneFetchedAgain() throws Exception {
		File apk = new File(Environment.getExternalStorageDirectory(), "game1.apk");
		Files.write(apk.toPath(), CONTENT.getBytes("UTF-8"));
		new DownloadHelper().download(activity, URL, "game1");
		idle();

		Dialog ring = ShadowDialog.getLatestDialog();
		assertTrue(ring instanceof StyledDialog);
		ColorDialogView view = find(ring.getWindow().getDecorView(), ColorDialogView.class);
		// The ring fills while the already saved package is used.
		await(() -> view.progress >= 100);
		assertEquals(100, view.progress);
		// Starting the animation again, even twice in a row, resets progress to 0.
		view.startAnimation();
		view.startAnimation();
		assertEquals(0, view.progress);
		await(() -> view.progress >= 100);
		assertEquals(100, view.progress);
		Intent install = awaitInstall();
		assertEquals(apk.getPath(), install.getData().getPath());
		// Only one request is logged for this reuse.
		assertEquals(1, stub.log.size());

		// Three days is more than the 48-hour limit, so the same call fetches the file again: two
		// more requests are logged and the modification time becomes fresh.
		apk.setLastModified(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
		new DownloadHelper().download(activity, URL, "game1");
		idle();
		awaitInstall();
		assertEquals(3, stub.log.size());
		assertTrue(apk.lastModified() > System.currentTimeMillis() - 60000);
	}
}
