package com.melleno.crypto;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

// 实现滑动
class SwipeTouchListener implements View.OnTouchListener {
	final AdCarousel owner;

	final LinearLayout leftPanel;
	final LinearLayout rightPanel;
	final TranslateAnimation nextSlideIn;
	final TranslateAnimation nextSlideOut;

	final Context context;
	final Dialog dialog;

	final int startX;
	final int startY;

	final TranslateAnimation prevSlideIn;
	final TranslateAnimation prevSlideOut;

	SwipeTouchListener(AdCarousel theOwner,
			LinearLayout lp,
			LinearLayout rp,
			TranslateAnimation nsi,
			TranslateAnimation nso,
			Context theContext,
			Dialog d,
			int sx,
			int sy,
			TranslateAnimation psi,
			TranslateAnimation pso) {

		this.owner = theOwner;

		this.leftPanel = lp;
		this.rightPanel = rp;
		this.nextSlideIn = nsi;
		this.nextSlideOut = nso;
		this.context = theContext;
		this.dialog = d;
		this.startX = sx;
		this.startY = sy;
		this.prevSlideIn = psi;
		this.prevSlideOut = pso;
	}

	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.downX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			if (owner.flipper != null && owner.context != null
					&& AdCarousel.adList != null) {
				owner.upX = event.getX();

				if (AdCarousel.uiHandler != null)
					AdCarousel.uiHandler.post(new SwipeTask(this));
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			leftPanel.setVisibility(View.INVISIBLE);
			rightPanel.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}

		return false;
	}
}
