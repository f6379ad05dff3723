package com.melleno.ad.download;

import android.os.Message;

import java.util.TimerTask;

/**
 * 计时器
 */
class ProgressTask extends TimerTask {
	final ColorDialogView owner;

	ProgressTask(ColorDialogView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = new Message();
		message.what = 112;
		owner.handler.sendMessage(message);
	}

}
