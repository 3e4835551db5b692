/*
 * Opens SpeakerSettingActivity for MainActivity's current device, passing its mac, ip, auto-off
 * time, name, sn and software as extras, along with the activity's directConnect flag.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class SpeakerSettingClickListener implements View.OnClickListener{
	MainActivity activity;
	
	SpeakerSettingClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// currentDevice must be non-null when this runs, because each extra is read from it
		// without a check. The keys match those that AutoOffTimeDoneClickListener sends back to
		// SpeakerSettingActivity.
		Intent intent = new Intent(activity, SpeakerSettingActivity.class);
		intent.putExtra(
				"current_device_direct_connect",
				activity.directConnect);
		intent.putExtra("current_device_mac",
				activity.currentDevice.mac);
		intent.putExtra("current_device_ip",
				activity.currentDevice.ip);
		intent.putExtra(
				"current_device_auto_off_time",
				activity.currentDevice.autoPowerOffTime);
		intent.putExtra("current_device_name",
				activity.currentDevice.name);
		intent.putExtra("current_device_sn",
				activity.currentDevice.sn);
		intent.putExtra("current_device_ver",
				activity.currentDevice.software);

		activity.startActivity(intent);

	}

}
