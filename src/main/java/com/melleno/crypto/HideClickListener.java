package com.melleno.crypto;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class HideClickListener implements OnClickListener {
	final AdCarousel owner;
	final String url;
	final Dialog dialog;

	final LinearLayout leftPanel;
	final LinearLayout rightPanel;

	HideClickListener(AdCarousel theOwner,
			String theUrl,
			Dialog d, LinearLayout lp,
			LinearLayout rp) {
		this.owner = theOwner;
		this.url = theUrl;
		this.dialog = d;
		this.leftPanel = lp;
		this.rightPanel = rp;
	}

	public void onClick(View v) {
		owner.onAdClicked(url, dialog);
		leftPanel.setVisibility(View.INVISIBLE);
		rightPanel.setVisibility(View.INVISIBLE);
	}
}
