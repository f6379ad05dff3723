package com.melleno.crypto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The page-loading bar of the web pop-up. */
class LoadingBar extends ProgressBar {

	LoadingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
