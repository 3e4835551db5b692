/*
 * Runs the show, dismiss and timeout messages posted by ProgressDialogManager. Show creates the
 * dialog once from arg1, or reshows an existing hidden one. Both dismiss and timeout close a
 * showing dialog and drop the reference. In each case the manager's progressShowing flag is
 * updated to match.
 */
package com.jaltatia.wifispeaker.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Shows, dismisses and times out ProgressDialogManager's dialog.
 */
class ProgressHandler extends Handler {
	final ProgressDialogManager manager;

	ProgressHandler(ProgressDialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ProgressDialogManager.MSG_SHOW:
			LogUtil.error("showProgress", "showProgress MSG_SHOW_PROGRESS");
			if (manager.dialog == null) {
				manager.dialog = ProgressDialogs.showProgressById(manager.context, msg.arg1);
			} else if (!manager.dialog.isShowing()) {
				manager.dialog.show();
			}
			manager.progressShowing = true;
			break;

		case ProgressDialogManager.MSG_DISMISS:
			LogUtil.error("showProgress", "showProgress MSG_DISMISS_PROGRESS");
			// Cancelling the pending timeout keeps an earlier request's timer from closing a
			// dialog shown later.
			manager.handler.removeMessages(ProgressDialogManager.MSG_DISMISS_TIMEOUT);
			manager.handler.removeMessages(ProgressDialogManager.MSG_TIMEOUT);

			if (manager.dialog != null && manager.dialog.isShowing()) {
				manager.dialog.dismiss();
				manager.dialog = null;
			}
			manager.progressShowing = false;
			break;
		case ProgressDialogManager.MSG_TIMEOUT:
			LogUtil.error("showProgress", "showProgress MSG_TIMEOUT");

			if (manager.dialog != null && manager.dialog.isShowing()) {
				manager.dialog.dismiss();
				// The callback runs only when the dialog was still showing, and receives it after
				// dismiss but before the reference is cleared.
				if (msg.obj != null) {
					((ProgressTimeoutCallback) msg.obj).onDialogTimeout(manager.dialog);
				}
				manager.dialog = null;
			}
			manager.progressShowing = false;
			break;
		}
	}
}
