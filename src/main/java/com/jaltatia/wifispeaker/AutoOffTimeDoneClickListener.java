/*
 * Finishes AutoOffTimeActivity with RESULT_OK. The chosen auto-off time travels back on an intent
 * addressed to SpeakerSettingActivity, together with the device's ip, mac, name, sn, ver and
 * direct-connect flag.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AutoOffTimeDoneClickListener implements View.OnClickListener{
	AutoOffTimeActivity activity;
	
	AutoOffTimeDoneClickListener(AutoOffTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent(activity, SpeakerSettingActivity.class);
		intent.putExtra("current_device_auto_off_time",
				activity.autoOffTime);
		intent.putExtra("current_device_ip", activity.deviceIp);
		intent.putExtra("current_device_mac",
				activity.deviceMac);
		intent.putExtra("current_device_name",
				activity.deviceName);
		intent
				.putExtra("current_device_sn", activity.deviceSn);
		intent.putExtra("current_device_ver",
				activity.deviceVer);
		intent.putExtra("current_device_direct_connect",
				activity.directConnect);
		// setResult has to run before finish so the result is delivered with the close. The extra
		// keys are the same ones SpeakerSettingClickListener uses when it opens
		// SpeakerSettingActivity.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
