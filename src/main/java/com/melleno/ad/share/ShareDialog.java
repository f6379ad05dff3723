/*
 * A dialog whose content view is a vertical list: the content's thumbnail, its title, then one
 * button per entry of LABELS. Each button passes its index to the callback set through
 * setResultCallback. That index is one of TEXT to WEBPAGE, which ShareManager.handleResult maps to
 * a way of sending.
 */
package com.melleno.ad.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chooser: the content's thumbnail and title, and a button for each way of sending.
 */
class ShareDialog extends Dialog {

	/**
	 * These values must follow the LABELS order, since each button's index is what it reports.
	 */
	static final int TEXT = 0, IMAGE = 1, FILE = 2, LINK = 3, WEBPAGE = 4;
	static final String[] LABELS = { "文字", "图片", "文件", "链接", "网页" };

	private ResultCallback callback;

	ShareDialog(Context context) {
		super(context);
	}

	View createView(Context context, ShareContent content) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView thumbnail = new ImageView(context);
		thumbnail.setImageBitmap(content.getThumbnail());
		layout.addView(thumbnail);
		TextView title = new TextView(context);
		title.setText(content.getTitle());
		layout.addView(title);
		for (int i = 0; i < LABELS.length; i++) {
			final int result = i;
			Button button = new Button(context);
			button.setText(LABELS[i]);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The callback is read at click time, so one set after createView still gets
					// the result; with none set, a click does nothing.
					if (callback != null) {
						callback.onResult(result);
					}
				}
			});
			layout.addView(button);
		}
		return layout;
	}

	void setResultCallback(ResultCallback callback) {
		this.callback = callback;
	}
}
