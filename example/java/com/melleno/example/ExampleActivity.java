/*
 * Hosts a vertical layout with two empty containers, one for mini ads and one for the banner, and
 * gets the SDK's shared instance in onCreate. Each package-private method starts one SDK job. The
 * activity is itself the listener for the points, pop-up, offers and banner callbacks, and every
 * callback only prints through say, so a driver can call the methods in order and read the printed
 * trail. onCreate must run before any other method, since each one calls through sdk.
 */
package com.melleno.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.melleno.ad.download.DownloadHelper;
import com.melleno.ad.share.ShareManager;
import com.melleno.crypto.AdBannerView;
import com.melleno.crypto.AdInfo;
import com.melleno.crypto.AppConnect;
import com.melleno.crypto.AppListener;
import com.melleno.crypto.PointsListener;

/**
 * An app that uses the SDK: each of its public starts, with what it hears printed.
 */
public class ExampleActivity extends Activity implements AppListener, PointsListener {

	AppConnect sdk;
	LinearLayout miniAd;
	LinearLayout banner;

	/**
	 * Every printed line carries the same prefix so the example's output can be picked out of the
	 * host's log; the runner imports this statically.
	 */
	static void say(String text) {
		System.out.println("[example] " + text);
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		miniAd = new LinearLayout(this);
		banner = new LinearLayout(this);
		root.addView(miniAd);
		root.addView(banner);
		setContentView(root);
		// getInstance builds the SDK only on the first call and afterwards just swaps in this
		// context.
		sdk = AppConnect.getInstance(this);
	}

	void points() {
		// Three requests in a row: award 10, spend 3, then spend 100. Each reply arrives through
		// getUpdatePoints or getUpdatePointsFailed.
		sdk.awardPoints(10, this);
		sdk.spendPoints(3, this);
		sdk.spendPoints(100, this);
	}

	void queryPoints() {
		sdk.getPoints(this);
	}

	void update() {
		sdk.checkUpdate(this);
	}

	/** The ad list, for the app's own ad view; fetched off the main thread. */
	void adList() throws InterruptedException {
		// getAdInfoList does its network work on the calling thread, so it runs in a new thread,
		// and join blocks the caller until every ad is printed.
		Thread fetch = new Thread() {
			public void run() {
				for (AdInfo ad : sdk.getAdInfoList()) {
					say("ad list: " + ad.getAdId() + " " + ad.getAdName() + " \"" + ad.getAdText() + "\" icon "
							+ (ad.getAdIcon() != null));
				}
			}
		};
		fetch.start();
		fetch.join();
	}

	void miniAds() {
		// Fills the miniAd container; setInterval(5) sets how often it changes ad, in
		// AdBannerView's unit.
		new AdBannerView(this, miniAd).setInterval(5);
	}

	void popAd() {
		sdk.showPopAd(this, this);
	}

	void banner() {
		sdk.showBanner(this, banner, this);
	}

	void offers() {
		sdk.showOffers(this, this);
	}

	void download() {
		new DownloadHelper().download(this, "http://127.0.0.1:18642/apk/news2.apk", "news2");
	}

	void share() {
		new ShareManager(this, "wx-demo").share("示例", "分享一个示例", "http://127.0.0.1:18642/img/ad1.png",
				"http://127.0.0.1:18642/page?ad=1", 5);
	}

	public void getUpdatePoints(String name, int total) {
		say("points: " + name + " " + total);
	}

	public void getUpdatePointsFailed(String error) {
		say("points failed: " + error);
	}

	public void onPopClose() {
		say("pop-up ad closed");
	}

	public void onPopNoData() {
		say("no pop-up ad");
	}

	public void onOffersClose() {
		say("offers closed");
	}

	public void onBannerNoData() {
		say("no banner");
	}
}
