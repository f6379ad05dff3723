package com.melleno.ad.download;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理器
 */
class ProgressHandler extends Handler {
	final ColorDialogView owner;

	ProgressHandler(ColorDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 112:// 执行动画
			// setProgress clamps the value at maxProgress and redraws.
			owner.progress++;// 每收到一次消息进度加一
			owner.setProgress(owner.progress);
			// Stops at a fixed 100, not at maxProgress.
			if (owner.progress >= 100)
				owner.stopAnimation();
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
