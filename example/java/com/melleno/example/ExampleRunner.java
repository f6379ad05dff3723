/*
 * Drives the example activity through every SDK call in one test, letting the main looper run
 * after each step and reading the resulting dialogs, web views and started intents through
 * Robolectric shadows. The SdkTestBase helpers (online, idle, await, awaitDownload, focus, find
 * and the stub with its request log) keep the steps in order: each asynchronous job has to finish
 * before the next call, because later steps read the latest dialog or the next started activity.
 * It ends by printing how many points updates, impressions and clicks the local service logged.
 */
package com.melleno.example;

import static com.melleno.example.ExampleActivity.say;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.melleno.crypto.SdkTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example app under Robolectric (the Android host here) against the ad service's
 * stand-in, printing what each call gave back. Run it with the README's example command.
 */
public class ExampleRunner extends SdkTestBase {

	@Test
	public void runTheExample() throws Exception {
		ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		activity = app;
		online(true);

		app.points();
		idle();
		app.queryPoints();
		idle();

		app.update();
		idle();
		// The install intent exists only once the update's APK is downloaded, so the started
		// activity is read after awaitDownload.
		awaitDownload();
		Intent install = shadowOf(app).getNextStartedActivity();
		say("update: the service's version is newer than the app's " + app.getPackageManager()
				.getPackageInfo(app.getPackageName(), 0).versionName + "; downloaded and installing "
				+ install.getType() + " " + install.getData().getPath());

		app.adList();
		idle();

		app.popAd();
		idle();
		Dialog pop = ShadowDialog.getLatestDialog();
		say("pop-up ad showing: " + pop.isShowing());
		// The pop-up is cancelled only after an impression is logged, so the final count includes
		// it.
		await(() -> stub.count("/impression") > 0);
		pop.cancel();

		app.banner();
		idle();
		say("banner loads: " + shadowOf(find(app.banner, WebView.class)).getLastLoadedUrl());

		app.offers();
		idle();
		WebView offers = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		say("offers page: " + shadowOf(offers).getLastLoadedUrl());
		ShadowDialog.getLatestDialog().cancel();

		app.download();
		idle();
		awaitDownload();
		say("download: install " + shadowOf(app).getNextStartedActivity().getData().getPath());

		focus();
		app.miniAds();
		await(() -> app.miniAd.getChildCount() > 0);
		say("mini ad: " + find(app.miniAd, TextView.class).getText());
		app.miniAd.getChildAt(0).performClick();
		idle();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		say("mini ad tapped: download offered for " + shadowOf(offer).getTitle());

		// Puts the sharing target's package on the shadow package manager before share runs.
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(app.getPackageManager()).installPackage(weChat);
		app.share();
		idle();
		// The chooser's buttons share one parent; the last one has index 4, WEBPAGE, which
		// handleResult sends through sendWebpage.
		ViewGroup chooser = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class)
				.getParent();
		chooser.getChildAt(chooser.getChildCount() - 1).performClick();
		idle();
		Intent sent = shadowOf(app).getNextStartedActivity();
		say("shared to " + sent.getComponent().flattenToShortString() + ": \""
				+ sent.getStringExtra("_wxobject_description") + "\" scene "
				+ sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));

		// Waits until the log holds a click before printing the totals.
		await(() -> stub.count("/click") > 0);
		say("the service got: " + stub.count("/points/update") + " points updates, " + stub.count("/impression")
				+ " impressions, clicks " + stub.log.stream().filter(l -> l.startsWith("/click")).toList());
	}
}
