/*
 * Click listener that opens the config-ready screen by starting ConfigReadyActivity; the guide
 * activity is not finished, so it stays on the back stack.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

/**
 * 跳转到“配网准备”界面的按钮监听器
 */
class GuideConfigReadyClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideConfigReadyClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 跳转到“配网准备”界面
		Intent intent = new Intent(activity, ConfigReadyActivity.class);
		activity.startActivity(intent);
	}
}
