/*
 * Receives the share popup's result code, hands it with the task's content and scene to the
 * manager, then closes the popup.
 */
package com.melleno.ad.share;

class ShareResultCallbackImpl implements ResultCallback {

	private final ImageDownloadTask task;

	ShareResultCallbackImpl(ImageDownloadTask task) {
		this.task = task;
	}

	@Override
	public void onResult(int result) {
		// Process result.
		task.manager.handleResult(result, task.content, task.scene);
		
		// Cancel dialog.
		task.popup.cancel();
	}
	
}
