/*
 * Schedules a blocking progress dialog through ProgressHandler messages. A show request posts a
 * delayed show message and, independently, a timeout message that carries the optional callback. A
 * dismiss cancels any show that has not fired yet and posts a dismiss. The handler reads and
 * writes this object's context, dialog and progressShowing fields.
 */
package com.jaltatia.wifispeaker.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogManager {

	public boolean progressShowing = false;

	private final int DEFAULT_TIMEOUT = 30 * 1000;

	Context context;
	Dialog dialog = null;

	static final int MSG_SHOW = 100;
	static final int MSG_DISMISS = 101;
	static final int MSG_TIMEOUT = 102;
	private final int MSG_RESERVED = 103;
	static final int MSG_DISMISS_TIMEOUT = 105;

	public void dismissProgress() {
		handler.removeMessages(MSG_DISMISS_TIMEOUT);

		// Removing the pending show means a dismiss that arrives within the show delay keeps the
		// dialog from ever appearing.
		this.handler.removeMessages(MSG_SHOW);
		this.handler.sendEmptyMessage(MSG_DISMISS);
	}

	public void showProgress(int titleId) {
		showProgressWithTimeout(titleId, 500, DEFAULT_TIMEOUT, null);
	}

	public void showProgressWithDelay(int titleId, int delay) {
		showProgressWithTimeout(titleId, delay, DEFAULT_TIMEOUT, null);
	}

	public void showProgressWithTimeout(int titleId, long showDelay,
			long timeout, ProgressTimeoutCallback timeoutCallback) {
		LogUtil.error("showProgress", "timeout=" + timeout);

		// arg1 carries the string resource id; a value of 0 or less yields a spinner-only dialog.
		Message message = this.handler.obtainMessage(MSG_SHOW, titleId, 0);
		this.handler.sendMessageDelayed(message, showDelay);

		message = this.handler.obtainMessage(MSG_TIMEOUT, timeoutCallback);
		this.handler.sendMessageDelayed(message, timeout);
	}

	public ProgressDialogManager(Context context) {
		this.context = context;
	}

	final Handler handler = new ProgressHandler(this);

}
