package com.melleno.ad.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Used to load images async and also to display selected share app.
 */
class ImageDownloadTask extends AsyncTask<String, String, ShareContent> {
	
	/**
	 * The task keeps the popup, progress dialog, content and scene so the runnables and callback
	 * below can reach them after the download.
	 */
	final ShareManager manager;
	ShareContent content;
	ShareDialog popup;
	Dialog dialog;
	int scene;
	
	ImageDownloadTask(ShareManager manager, ShareDialog popup, Dialog dialog, ShareContent content, int scene) {
		this.manager = manager;
		this.popup = popup;
		this.dialog = dialog;
		this.content = content;
		this.scene = scene;
	}
	
	@Override
	protected ShareContent doInBackground(String... values) {
		
		// Download image.
		InputStream is = null;
		try {
			// Download.
			is = new URL(content.getImageUrl()).openStream();
			
			// Decode and set to share content.
			if(is != null) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				content.setThumbnail(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// The same content object is returned whether or not the download worked; on any failure
		// the thumbnail is simply not set.
		return content;
	}

	@Override
	protected void onPostExecute(ShareContent result) {
		// onPostExecute runs on the UI thread once doInBackground has returned.
		onLoaded(result);
	}
	
	/**
	 * Cancels the progress dialog first, then posts either the app chooser or the failure toast
	 * through the manager's handler.
	 */
	protected void onLoaded(ShareContent result) {	
		
		// Cancel dialog.
		dialog.cancel();
		
		// Process result.
		if (result.getThumbnail() != null) {
			// Show select app dialog.
			manager.handler.post(new DialogShowRunnable(this));
			
			// Set result callback
			popup.setResultCallback(new ShareResultCallbackImpl(this));
		} else {
			// Show toast.
			manager.handler.post(new ToastFailureRunnable(this));			
		}
	}
	
}
