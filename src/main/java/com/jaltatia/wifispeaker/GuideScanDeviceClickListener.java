/*
 * Click listener that opens the ScanDevice screen from the guide activity and leaves the guide
 * activity on the back stack.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

/**
 * 开启扫描界面的按钮监听器
 */
class GuideScanDeviceClickListener implements View.OnClickListener {

	final GuideActivity activity;

	GuideScanDeviceClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 开启扫描界面
		Intent intent = new Intent(activity, ScanDevice.class);
		activity.startActivity(intent);
	}
}
