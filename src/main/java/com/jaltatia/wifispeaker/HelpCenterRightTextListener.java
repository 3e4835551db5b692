/*
 * Sends activity.helpUrl to whichever app handles a view intent for that URI when the title's
 * right text is tapped.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * “帮助”界面标题栏右侧文字监听器: opens the help page in the browser.
 */
class HelpCenterRightTextListener implements View.OnClickListener {

	final HelpCenterActivity activity;

	HelpCenterRightTextListener(HelpCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// helpUrl is read on each click, not when the listener is created.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.helpUrl));
		activity.startActivity(intent);
	}
}
