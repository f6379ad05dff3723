/*
 * Shows a centered dialog whose only content is an animated ColorDialogView, and closes it as soon
 * as its window loses focus. The constructor styles the view, installs it and starts its
 * animation, so callers only need to call show().
 */
package com.melleno.ad.download;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

public class StyledDialog extends Dialog {
	public StyledDialog(Context context, int theme) {
		super(context, theme);
		ColorDialogView view = new ColorDialogView(context);
		view.setTrackColor(Color.parseColor("#D1D1D1"));
		view.setRingColor(Color.parseColor("#FFD700"));
		view.setTextColor(Color.parseColor("#FFF68F"));
		view.setTextSize(22.0f);
		view.setStrokeWidth(12.0f);
		setContentView(view);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		view.startAnimation();
	}

	/**
	 * When another window takes focus, the dialog is dismissed instead of being left behind it.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			this.dismiss();
		}
	}
}
