package com.melleno.crypto;

import android.view.View;

/** Shows the close button once the ad's close delay is over. */
class ShowViewTask implements Runnable {
	final AdCarousel owner;
	final View view;

	ShowViewTask(AdCarousel owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		// Changes a view, so it must run on the main thread.
		view.setVisibility(View.VISIBLE);
	}
}
