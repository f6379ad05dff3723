/*
 * Tests ShareManager.share with WeChat's package installed. share fetches the thumbnail from the
 * local stub and then shows a ShareDialog whose buttons each pick a way to send. Picking a way
 * starts an activity in WeChat's package that carries the description, a scene extra and the
 * thumbnail bytes, and the chooser closes. An image the stub cannot serve gives a failure toast
 * and no chooser.
 */
package com.melleno.ad.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melleno.crypto.SdkTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends SdkTestBase {

	@Before
	public void installWeChat() {
		// Before each case, registers a package named com.tencent.mm with the shadow package
		// manager, so WeChat counts as installed.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weChat);
	}

	private void share(String image) {
		// The image name picks the file requested under /img/ on the stub.
		new ShareManager(activity, "wx-demo").share("标题", "描述", "http://127.0.0.1:18642/img/" + image,
				"http://127.0.0.1:18642/page?ad=1", 5);
		idle();
	}

	@Test
	public void theChosenWaySendsToWeChatWithTheThumbnail() {
		share("ad1.png");
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser instanceof ShareDialog && chooser.isShowing());
		assertNotNull(find(chooser.getWindow().getDecorView(), ImageView.class).getDrawable());

		// 网页 means web page; picking it sends the message and dismisses the chooser.
		button(chooser, "网页").performClick();
		idle();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
		assertEquals("描述", sent.getStringExtra("_wxobject_description"));
		assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
		assertNotNull(sent.getByteArrayExtra("_wxobject_thumbdata"));
		assertFalse(chooser.isShowing());
	}

	@Test
	public void anImageThatCannotBeFetchedGivesTheFailureToastAndNoChooser() {
		share("missing.png");
		assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		// The toast reads 分享配置失败, which means the share setup failed.
		assertEquals("分享配置失败", ShadowToast.getTextOfLatestToast());
	}

	/** The framework's own bitmaps (native graphics) give back the same bitmap at the same size. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageOfTheThumbnailsExactSizeIsSentAsImageAndAsFile() throws Exception {
		// Writes a 150 by 150 PNG into the served images folder.
		File images = new File(serve(), "images");
		images.mkdir();
		try (FileOutputStream out = new FileOutputStream(new File(images, "square.png"))) {
			Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// For 图片 (image) and then 文件 (file), each pass shares again, because making a choice
		// closes the chooser.
		for (String way : new String[] { "图片", "文件" }) {
			share("square.png");
			button(ShadowDialog.getLatestDialog(), way).performClick();
			idle();
			assertNotNull(way, shadowOf(activity).getNextStartedActivity().getByteArrayExtra("_wxobject_thumbdata"));
		}
	}

	/**
	 * Finds the first Button, scans its parent's children for a button with this label, and
	 * returns null if none matches.
	 */
	private static Button button(Dialog dialog, String label) {
		ViewGroup list = (ViewGroup) find(dialog.getWindow().getDecorView(), Button.class).getParent();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i) instanceof Button && label.equals(((Button) list.getChildAt(i)).getText().toString())) {
				return (Button) list.getChildAt(i);
			}
		}
		return null;
	}
}
