/*
 * Click listener that opens SoundEffectActivity for the current device, passing currentDevice's
 * MAC, an IP, the direct-connect flag and the currentDevice object itself as extras.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

import com.jaltatia.tddp.TPDevice;

/**
 * “音效”按钮单击监听器
 */
class MainSoundEffectClickListener implements View.OnClickListener {

	final MainActivity activity;

	MainSoundEffectClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// 启动音效设置界面
		Intent intent = new Intent(activity, SoundEffectActivity.class);
		intent.putExtra("current_device_mac", activity.currentDevice.mac);
		// The IP is taken from devices at selectedIndex, not from currentDevice, so selectedIndex
		// must be a valid index into devices when this runs.
		intent.putExtra("current_device_ip",
				((TPDevice) activity.devices.get(activity.selectedIndex)).ip);
		intent.putExtra("current_device_direct_connect", activity.directConnect);
		intent.putExtra("current_device", activity.currentDevice);
		
		activity.startActivity(intent);
	}
}
