/*
 * Opens MainActivity for the tapped device. The position is recorded in clickedIndex, and
 * activity.devices is saved into DeviceCache so the index passed as clicked points into the cached
 * list. UpdateThread is pointed at the device's mac and ip before the activity starts. The
 * directConn extra is added only when isConnectedToSpeaker returns true.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.tddp.TPDevice;
import com.jaltatia.wifispeaker.utils.LogUtil;

class ScanDeviceItemClickListener implements AdapterView.OnItemClickListener{

	ScanDevice activity;
	
	ScanDeviceItemClickListener(ScanDevice activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.debug(activity.TAG, "can last voice voiced?");

		activity.clickedIndex = position;
		DeviceCache.setDevices(activity.devices);
		Intent intent = new Intent(activity, MainActivity.class);

		if (activity.isConnectedToSpeaker(activity)) {
			intent.putExtra("directConn", true);
		}
		// clickedIndex keeps this position; message 333 in ScanDeviceHandler reuses it.
		intent.putExtra("clicked", activity.clickedIndex);

		LogUtil.error(activity.TAG, "mac="
				+ ((TPDevice) activity.devices.get(activity.clickedIndex)).mac);
		LogUtil.error(activity.TAG, "ip="
				+ ((TPDevice) activity.devices.get(activity.clickedIndex)).ip);
		UpdateThread.setCurrentDevice(
				((TPDevice) activity.devices.get(activity.clickedIndex)).mac,
				((TPDevice) activity.devices.get(activity.clickedIndex)).ip);

		activity.startActivity(intent);
	}

}
