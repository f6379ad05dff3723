/*
 * Tests the mini ad carousel and its click path using the three ads loaded by initAdInfo. The
 * carousel stores the index of the shown ad under the mini ad index key in AppConnect.preferences.
 * The test reads that index to match the TextView's text and to watch the index move on. A tap on
 * an ad reports the click and opens a dialog titled with the ad's name, and its positive button
 * downloads the ad's package.
 */
package com.melleno.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MiniAdTest extends SdkTestBase {

	@Test
	public void theLayoutShowsOneAdAtATimeAndMovesOnEachInterval() throws Exception {
		AppConnect.getInstance(activity).initAdInfo();
		idle();
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);
		focus();
		assertTrue(activity.hasWindowFocus());
		AdBannerView banner = new AdBannerView(activity, layout);
		banner.setInterval(1);
		// An index of -1 means no ad has been recorded as shown yet.
		await(() -> layout.getChildCount() > 0 && AppConnect.preferences.getInt(StringCodec.getMiniAdIndexKey(), -1) >= 0);

		int shown = AppConnect.preferences.getInt(StringCodec.getMiniAdIndexKey(), -1);
		assertEquals(AppConnect.adInfoList.get(shown).getAdText(), find(layout, TextView.class).getText().toString());
		assertNotNull(AppConnect.adInfoList.get(shown).getAdIcon());
		// The sleep gives the carousel time to move on after setInterval(1).
		Thread.sleep(5500);
		await(() -> AppConnect.preferences.getInt(StringCodec.getMiniAdIndexKey(), -1) != shown);
		int next = AppConnect.preferences.getInt(StringCodec.getMiniAdIndexKey(), -1);
		// With three ads the index wraps around; for example, a shown index of 2 moves to 0.
		assertEquals((shown + 1) % 3, next);
		assertEquals(AppConnect.adInfoList.get(next).getAdText(), find(layout, TextView.class).getText().toString());
		// Stops the carousel loop so it does not keep running after the test.
		banner.running = false;
	}

	@Test
	public void tappingAnAdReportsTheClickAndOffersItsDownload() throws Exception {
		AppConnect sdk = AppConnect.getInstance(activity);
		sdk.initAdInfo();
		idle();
		assertEquals(3, sdk.getAdInfoList().size());
		// Index 2 is the third ad, which the stub names shop3 and which is reported as ad=3.
		new AdClickListener(null, activity, 2).onClick(null);
		idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("shop3", shadowOf(dialog).getTitle().toString());
		await(() -> stub.count("/click") == 1);
		assertTrue(stub.log.get(stub.log.size() - 1).startsWith("/click?ad=3&app_id=demo-app"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		awaitDownload();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "shop3.apk").exists());
	}
}
