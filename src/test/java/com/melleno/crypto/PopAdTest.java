/*
 * Exercises the pop-up ad dialog and the embedded pop-up view against the local service. showPopAd
 * opens the dialog and returns it, images collects every AdImageView depth first, tapDownload taps
 * an ad's image and then the button that appears, and swipe sends a down and an up touch 50 ms
 * apart. The tests cover showing, flipping, the timed close, the three ways an ad opens, an ad
 * with an empty close delay, flipping on when no next ad can be loaded, and the no-ads callback.
 * heard is OffersTest's recorder.
 */
package com.melleno.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;


import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PopAdTest extends SdkTestBase {

	private final OffersTest.Heard heard = new OffersTest.Heard();

	private Dialog showPopAd() {
		AppConnect.getInstance(activity).showPopAd(activity, heard);
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Searches depth first with each parent before its children and fills found, which is also
	 * returned; the test takes the first entry as the ad image and the last as the close image.
	 */
	private static List<AdImageView> images(View root, List<AdImageView> found) {
		if (root instanceof AdImageView) {
			found.add((AdImageView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				images(((ViewGroup) root).getChildAt(i), found);
			}
		}
		return found;
	}

	/** Taps the ad's image, then the download button it shows. */
	private static void tapDownload(View item) {
		find(item, AdImageView.class).performClick();
		// The button is the parent of the item's first TextView, and the image tap must already
		// have made it visible.
		View button = (View) find(item, TextView.class).getParent();
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		idle();
	}

	private static void swipe(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		// Both events are at y 50, and x goes from "from" to "to", so 300 to 100 is a leftward
		// swipe and 100 to 300 a rightward one.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, to, 50, 0));
		idle();
	}

	@Test
	public void thePopUpShowsTheAdFlipsClosesAfterItsDelayAndLoadsAgainAnHourLater() throws Exception {
		Dialog dialog = showPopAd();
		assertTrue(dialog.isShowing());
		List<AdImageView> images = images(dialog.getWindow().getDecorView(), new ArrayList<AdImageView>());
		AdImageView ad = images.get(0), close = images.get(images.size() - 1);
		assertNotNull(ad.getDrawable());
		assertEquals(View.INVISIBLE, close.getVisibility());
		// The impression is sent in the background, so await polls until the service has logged
		// exactly one.
		await(() -> stub.count("/impression") == 1);

		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// While the close image is still invisible, the back key leaves the dialog open.
		assertTrue(dialog.isShowing());

		ViewFlipper flipper = find(dialog.getWindow().getDecorView(), ViewFlipper.class);
		// After two left swipes the flipper shows child 1 and a right swipe brings back child 0;
		// three seconds of looper time then move it to child 1 again.
		swipe(ad, 300, 100);
		swipe(ad, 300, 100);
		assertEquals(1, flipper.getDisplayedChild());
		swipe(ad, 100, 300);
		assertEquals(0, flipper.getDisplayedChild());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, flipper.getDisplayedChild());

		// By now the close image is visible; a click on its parent closes the dialog and reports
		// popClose once.
		assertEquals(View.VISIBLE, close.getVisibility());
		((View) close.getParent()).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertEquals("[popClose]", heard.events.toString());

		// 2 * 3600 * 1000 = 7,200,000 ms, a stored time two hours back; the next show is expected
		// to make a second /popads request, and getPopAdView at 300 by 300 must also get its
		// image.
		AppConnect.preferences.edit().putLong(ConfigStrings.decrypt(""), System.currentTimeMillis() - 2 * 3600 * 1000L)
				.commit();
		assertTrue(showPopAd().isShowing());
		assertEquals(2, stub.count("/popads"));
		View embedded = AppConnect.getInstance(activity).getPopAdView(activity, 300, 300);
		assertNotNull(find(embedded, AdImageView.class).getDrawable());
	}

	@Test
	public void theDownloadButtonDownloadsOpensTheBrowserOrTheConfirmPage() throws Exception {
		Dialog first = showPopAd();
		// Tapping child 0's button closes the dialog, and the download leaves game1.apk in
		// external storage.
		tapDownload(find(first.getWindow().getDecorView(), ViewFlipper.class).getChildAt(0));
		assertFalse(first.isShowing());
		awaitDownload();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "game1.apk").exists());

		Dialog second = showPopAd();
		ViewFlipper flipper = find(second.getWindow().getDecorView(), ViewFlipper.class);
		// Clearing the started activities makes getNextStartedActivity return the intent from this
		// tap.
		shadowOf(activity).clearNextStartedActivities();
		tapDownload(flipper.getChildAt(0));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// Here child 0 is ad 2, which opens its page in the browser and also reports a /click.
		assertEquals("http://127.0.0.1:18642/page?ad=2", browser.getDataString());
		await(() -> stub.count("/click") == 1);

		tapDownload(flipper.getChildAt(1));
		WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		// Child 1 opens a new dialog whose WebView loads ad 3's click URL with channel and udid
		// added.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18642/click?ad=3&channel=demo&udid="));
	}

	@Test
	public void anAdWithAnEmptyCloseDelayIsShownAndTheAdAfterItKept() throws Exception {
		// Ad 1's sixth column, the close delay, is empty. Both images are copied into the new
		// images folder so that both ads can load, and both ads must stay in AdCarousel.adList.
		File images = new File(serve("ads.tsv", "1\tgame1\t好玩的游戏\tad1.png\tdownload\t\t3000\n"
				+ "2\tnews2\t每日新闻\tad2.png\tbrowser\t2\t3000\n"), "images");
		images.mkdir();
		for (String image : new String[] { "ad1.png", "ad2.png" }) {
			Files.copy(new File("stubs/data/images", image).toPath(), new File(images, image).toPath());
		}
		assertTrue(showPopAd().isShowing());
		assertEquals(2, AdCarousel.adList.size());
	}

	@Test
	public void theCarouselFlipsOnWhenNoNextAdCanBeHad() throws Exception {
		ViewFlipper flipper = find(showPopAd().getWindow().getDecorView(), ViewFlipper.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(2, flipper.getChildCount());
		// Serving an empty folder and deleting each ad's local file leaves no next ad to load; the
		// flipper must still change its child after another three seconds.
		serve();
		for (AdInfo ad : AdCarousel.adList) {
			new SDKUtils(activity).localFile(ad.getAdId(), "").delete();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		int shown = flipper.getDisplayedChild();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotEquals(shown, flipper.getDisplayedChild());
	}

	@Test
	public void noAdsTellTheApp() throws Exception {
		// With no ads.tsv the service answers with no ads, and the listener hears only popNoData.
		serve();
		showPopAd();
		assertEquals("[popNoData]", heard.events.toString());
	}
}
