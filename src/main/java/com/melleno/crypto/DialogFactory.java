/*
 * Builds a transparent, title-less dialog whose content is a WebPopup view, choosing a fullscreen
 * theme when the host activity's window flags equal a fixed value.
 */
package com.melleno.crypto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class DialogFactory {
	Dialog dialog;

	// 创建完整module
	protected Dialog createDialog(Context context, AdConfig config) {
		try {
			Activity activity = (Activity) context;
			Window window = activity.getWindow();
			LayoutParams lp = window.getAttributes();
			// The whole flags value must match exactly; any other value, or a context that is not
			// an Activity, falls back to the non-fullscreen theme.
			int flag = lp.flags;
			// 全屏窗口的标志组合
			if (flag == 66816) {
				dialog = new Dialog(context,
						android.R.style.Theme_NoTitleBar_Fullscreen);
			} else {
				dialog = new Dialog(context,
						android.R.style.Theme_NoTitleBar);
			}
		} catch (Exception e) {
			dialog = new Dialog(context,
					android.R.style.Theme_NoTitleBar);
			e.printStackTrace();
		}
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(ViewUtils.createColorDrawable(0f, "#00000000"));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// WebPopup gets a null web view so it creates its own, and the dialog so it can attach key
		// and cancel listeners.
		View body = new WebPopup().createView(context, null, config, dialog);
		dialog.setContentView(body);
		return dialog;
	}
}
