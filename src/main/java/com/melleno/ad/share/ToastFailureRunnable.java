/*
 * Posted when no thumbnail was loaded; shows a long toast with a fixed failure message.
 */
package com.melleno.ad.share;

import android.widget.Toast;

class ToastFailureRunnable implements Runnable {

	private final ImageDownloadTask task;
	
	ToastFailureRunnable(ImageDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		Toast.makeText(task.manager.context, "分享配置失败", Toast.LENGTH_LONG).show();
	}
	
}
