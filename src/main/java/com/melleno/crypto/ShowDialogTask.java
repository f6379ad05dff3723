/*
 * Runnable that builds a WebPopup dialog from the config with the owner's context and shows it.
 */
package com.melleno.crypto;

class ShowDialogTask implements Runnable {
	final AdCarousel owner;

	ShowDialogTask(AdCarousel theOwner, AdConfig theConfig) {
		this.owner = theOwner;
		this.config = theConfig;
	}

	@Override
	public void run() {
		new DialogFactory().createDialog(owner.context, config).show();
	}
	final AdConfig config;
}
