/*
 * On click, starts the ScanDevice screen from the guide activity; the code matches the other
 * scan-button listener and does not finish the guide activity.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

/**
 * 开启扫描界面的另一按钮监听器
 */
class GuideScanDeviceAltClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideScanDeviceAltClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 开启扫描界面
		Intent intent = new Intent(activity, ScanDevice.class);
		activity.startActivity(intent);
	}
}
