/*
 * Shows a banner twice. The first answer puts a WebView in the layout that loads the host's
 * /banner address with the request params. After serve(), the second layout gets no child view,
 * and the listener hears only bannerNoData.
 */
package com.melleno.crypto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;

public class BannerTest extends SdkTestBase {

	@Test
	public void aBannerAnswerLoadsInTheLayoutAndAnEmptyOneTellsTheApp() throws Exception {
		OffersTest.Heard heard = new OffersTest.Heard();
		LinearLayout layout = new LinearLayout(activity);
		AppConnect.getInstance(activity).showBanner(activity, layout, heard);
		idle();
		WebView banner = find(layout, WebView.class);
		assertEquals("http://127.0.0.1:18642/banner?app_id=demo-app&udid=&channel=demo",
				shadowOf(banner).getLastLoadedUrl());

		serve();
		LinearLayout empty = new LinearLayout(activity);
		AppConnect.getInstance(activity).showBanner(activity, empty, heard);
		idle();
		assertEquals(0, empty.getChildCount());
		assertEquals("[bannerNoData]", heard.events.toString());
	}
}
