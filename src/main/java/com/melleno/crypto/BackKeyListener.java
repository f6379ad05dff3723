/*
 * Dialog key listener owned by an AdCarousel that consumes back-key presses unless the owner
 * allows default back handling.
 */
package com.melleno.crypto;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

// popup window with back key listener
class BackKeyListener implements OnKeyListener {
	final AdCarousel owner;

	BackKeyListener(AdCarousel theOwner) {
		this.owner = theOwner;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			// While allowDefaultBack is false, back is swallowed and the dialog stays open.
			if (owner.allowDefaultBack)
				return false;

			return true;
		}

		return false;
	}
}
