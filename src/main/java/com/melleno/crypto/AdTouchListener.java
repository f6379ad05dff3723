package com.melleno.crypto;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {
	final SetTouchListenerRunnable parent;

	AdTouchListener(SetTouchListenerRunnable parent) {
		this.parent = parent;
	}

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
			parent.banner.adTextView.setTextColor(parent.banner.textColor);
			break;
		case MotionEvent.ACTION_DOWN:
			parent.banner.adTextView.setTextColor(Color.argb(0xff, 180, 180, 180));
			break;
		case MotionEvent.ACTION_UP:
			parent.banner.adTextView.setTextColor(parent.banner.textColor);
			break;
		}
		return false;
	}
}
