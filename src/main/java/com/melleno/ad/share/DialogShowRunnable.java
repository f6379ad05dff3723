/*
 * Run through the manager's handler after a thumbnail loads; fills the share popup with a view
 * built from the task's content, then shows it.
 */
package com.melleno.ad.share;

class DialogShowRunnable implements Runnable {
	
	private final ImageDownloadTask task;

	DialogShowRunnable(ImageDownloadTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {		
		// Show select app dialog.
		task.popup.setContentView(task.popup.createView(task.manager.context, task.content));
		task.popup.show();
	}
	
}
