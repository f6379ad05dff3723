package com.melleno.crypto;

/**
 * Work to do when a download is done; run on the main thread.
 */
public abstract class AsyncCallback implements Runnable {

	protected abstract void onComplete();

	/**
	 * Final, so subclasses put their work in onComplete. Posting the object to a Handler runs it.
	 */
	public final void run() {
		onComplete();
	}
}
