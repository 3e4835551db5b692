/*
 * On click, starts ConfigReadyActivity from the guide activity without finishing it, so the guide
 * screen stays below the config-ready screen.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class GuideConfigReadyAltClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideConfigReadyAltClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 跳转到“配网准备”界面
		Intent intent = new Intent(activity, ConfigReadyActivity.class);
		activity.startActivity(intent);
	}
}
