/*
 * Handler that drives an AdCarousel's auto-flip: each message 0 advances the flipper and, while it
 * is shown, may append another ad view and reschedules itself. The message object carries context,
 * dialog, width and height and is handed unchanged to the next message.
 */
package com.melleno.crypto;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

class FlipHandler extends Handler {
	final AdCarousel owner;

	FlipHandler(AdCarousel theOwner) {
		owner = theOwner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				if (owner.flipper == null)
					return;
				owner.flipper.showNext();

				if (msg.obj != null && owner.flipper.isShown()) {
					Object[] data = (Object[]) msg.obj;

					Context context = (Context) data[0];
					Dialog dialog = (Dialog) data[1];
					int width = (Integer) data[2];
					int height = (Integer) data[3];
					AdInfo info = owner.pickAd(context, AdCarousel.adList);

					// New views are appended only until the flipper holds as many children as
					// adList has entries.
					if (owner.flipper.getChildCount() < AdCarousel.adList.size() && info != null) {
						LinearLayout layout = owner.buildItemLayout(info, context,
								dialog, width, height);
						owner.addFlipperView(info, owner.flipper, layout);
					}

					Message dataMsg = obtainMessage(0);
					dataMsg.obj = data;

					// The delay comes from the picked ad, or the first ad when none was picked;
					// below 1000 ms the loop stops, so 800 ends flipping while 3000 flips again
					// three seconds later.
					int delay = (info != null ? info : AdCarousel.adList.get(0)).getFlipInterval();

					if (delay >= 1000)
						sendMessageDelayed(dataMsg, delay);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
