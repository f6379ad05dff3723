package com.melleno.crypto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.melleno.ad.download.DownloadTask;
import com.melleno.stub.AdServiceStub;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

/**
 * Starts the ad service's stand-in at the manifest's address, with the SDK's statics reset and
 * AsyncTasks run in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

	protected AdServiceStub stub;
	protected Activity activity;

	@Before
	public void startStub() throws Exception {
		// These statics live on between tests in one JVM. They are reset so each test starts with
		// no instance, no cached ads and no download flags.
		AppConnect.instance = null;
		AppConnect.strings = null;
		AppConnect.adInfoList = null;
		AppConnect.updateResponse = "";
		AppConnect.needInitAdInfo = true;
		AdCarousel.uiHandler = null;
		AdCarousel.adList = null;
		AdCarousel.cachedAds = null;
		WebPopup.languageMap = null;
		DownloadTask.runningFlags.clear();
		DownloadTask.doneCallback = null;
		DownloadTask.downloadDone = false;
		AdBannerView.adCount = 0;
		// AsyncTasks run on the calling thread, so their results are posted before idle() returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		stub = new AdServiceStub(18642, new File("stubs/data"));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		online(true);
		// Mounted storage lets downloads be written under getExternalStorageDirectory().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Gives the activity's window the focus, as a device does for the activity in front. */
	protected void focus() {
		((ShadowViewRootImpl) Shadow.extract(activity.getWindow().getDecorView().getViewRootImpl()))
				.callWindowFocusChanged(true);
		idle();
	}

	/** Restarts the stand-in on a data folder of the test's, holding the given files. */
	protected File serve(String... nameAndText) throws Exception {
		File data = java.nio.file.Files.createTempDirectory("stub").toFile();
		// Arguments come in pairs of name and text. An odd count throws on the last name.
		for (int i = 0; i < nameAndText.length; i += 2) {
			java.nio.file.Files.write(new File(data, nameAndText[i]).toPath(), nameAndText[i + 1].getBytes("UTF-8"));
		}
		// The old server must stop first, because the new one binds the same port.
		stub.stop();
		stub = new AdServiceStub(18642, data);
		return data;
	}

	/** Takes the device off the network, or back on. */
	protected void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means offline.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@After
	public void stopStub() {
		stub.stop();
	}

	/** The first view of the type under the root, depth first. */
	protected static <T extends View> T find(View root, Class<T> type) {
		// The root itself counts. Returns null when no view matches.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for a download to end in its install, and clears the flag for the next one. */
	protected static void awaitDownload() throws InterruptedException {
		// The flag is static. Clearing it makes the next await wait for a new download, not one
		// that already finished.
		await(() -> DownloadTask.downloadDone);
		DownloadTask.downloadDone = false;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 10 ms make five seconds. On timeout this returns without failing, and the
		// caller's assertion reports it.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// The real sleep lets the server and download threads progress while the looper clock
			// moves on.
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
