/*
 * share builds the ShareContent, shows a progress dialog and hands both, together with a new
 * ShareDialog, to ImageDownloadTask, which carries on from there. handleResult takes the user's
 * choice: it registers the app id with the sharing API on each call, then lets a sender built for
 * the scene send the content in the chosen form.
 */
package com.melleno.ad.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat: fetches the image, lets the user choose how to send, and sends through
 * WeChat's SDK.
 */
public class ShareManager {

	final Context context;
	/**
	 * Bound to the main looper, so anything posted through it runs on the UI thread.
	 */
	final Handler handler = new Handler(Looper.getMainLooper());
	private final String appId;

	public ShareManager(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/**
	 * Shares to a scene: 5 a chat, any other the timeline.
	 */
	public void share(String title, String description, String imageUrl, String webpageUrl, int scene) {
		ShareContent content = new ShareContent();
		content.setTitle(title);
		content.setDescription(description);
		content.setImageUrl(imageUrl);
		content.setWebpageUrl(webpageUrl);
		// Passed on to the image task, which holds it while the image loads.
		ProgressDialog dialog = ProgressDialog.show(context, "", "...");
		new ImageDownloadTask(this, new ShareDialog(context), dialog, content, scene).execute();
	}

	void handleResult(int result, ShareContent content, int scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
		api.registerApp(appId);
		WeChatShareSender sender = new WeChatShareSender(scene);
		switch (result) {
		case ShareDialog.TEXT:
			sender.sendText(api, content);
			break;
		case ShareDialog.IMAGE:
			sender.sendImage(api, content);
			break;
		case ShareDialog.FILE:
			sender.sendFile(api, content);
			break;
		case ShareDialog.LINK:
			sender.sendLink(api, content);
			break;
		// Any result outside 0 to 3, WEBPAGE (4) included, sends a web page.
		default:
			sender.sendWebpage(api, content);
			break;
		}
	}
}
