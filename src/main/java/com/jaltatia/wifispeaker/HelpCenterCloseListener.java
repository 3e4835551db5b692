/*
 * On click, finishes the help activity, which closes the help screen and returns to whatever
 * activity is below it.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

/**
 * “帮助”界面关闭按钮监听器
 */
class HelpCenterCloseListener implements View.OnClickListener {

	final HelpCenterActivity activity;

	HelpCenterCloseListener(HelpCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 关闭界面
		activity.finish();
	}
}
