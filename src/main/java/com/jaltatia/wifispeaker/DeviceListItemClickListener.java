/*
 * Handles taps on MainActivity's device list, using the same positions as DeviceListAdapter:
 * indexes below devices.size() are devices and devices.size() is the scan row. Tapping the scan
 * row clears DeviceCache, redraws the list and starts a DeviceScanThread on the activity handler,
 * unless fromScan already marks a scan. Tapping the selected device only applies the sliding menu
 * state. Tapping another device makes it current, stops TddpClient, points UpdateThread at its mac
 * and ip, and starts TddpStartThread with the activity handler.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.tddp.TPDevice;
import com.jaltatia.tddp.TddpClient;
import com.jaltatia.wifispeaker.utils.DeviceScanThread;
import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.TddpStartThread;

class DeviceListItemClickListener implements AdapterView.OnItemClickListener{
	
	MainActivity activity;
	
	DeviceListItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tap goes into pendingIndex, separate from selectedIndex, so it can be compared with
		// the current selection before replacing it.
		activity.pendingIndex = position;
		LogUtil.info("device_list",
				"mClicked=" + activity.pendingIndex);
		if (activity.pendingIndex == activity.devices.size()) {
			// fromScan is the guard: another tap on the scan row while it is true does nothing.
			if (!activity.fromScan) {
				LogUtil.error(MainActivity.TAG, "开始重新搜索");
				activity.fromScan = true;
				DeviceCache.clear();
				activity.devices = DeviceCache.getDevices();
				// Notifying while fromScan is true redraws the scan row with its progress
				// indicator, and the list learns that the devices are gone.
				activity.deviceAdapter.notifyDataSetChanged();

				activity.scanThread = new DeviceScanThread(
						activity.handler, 10);
				activity.scanThread.start();
			}

		} else if (activity.pendingIndex == activity.devices.size() + 1) {
			Intent intent = new Intent(activity,
					SpeakerSearchingInApActivity.class);
			activity.startActivity(intent);
		} else {
			LogUtil.info("device_list",
					"mSelectedDevice=" + activity.selectedIndex);
			// Tapping the already selected device passes false to applyMenuState and does not
			// reconnect.
			if(activity.pendingIndex == activity.selectedIndex) {
				LogUtil.debug(MainActivity.TAG, "toggle");
				activity.slidingMenu.applyMenuState(false);
			} else {
				activity.selectedIndex = activity.pendingIndex;

				LogUtil.info("device_list",
						"mSelectedDevice1=" + activity.selectedIndex);
				activity.progressDialog.showProgressWithDelay(
						R.string.progress_dialog_tip_setting, 2000);

				// The running TddpClient session is stopped before the new device is set and
				// started.
				TddpClient.stop();

				activity.currentDevice = (TPDevice) activity.devices.get(
						activity.selectedIndex);
				LogUtil.info("device_list", "mCurrentDevice.mMac="
						+ activity.currentDevice.mac);
				LogUtil.info("device_list", "mCurrentDevice.mIp="
						+ activity.currentDevice.ip);
				// The mac and ip are read from DeviceCache.getDevices() at pendingIndex. They
				// match currentDevice only while activity.devices and the cache hold the same
				// entries in the same order.
				UpdateThread.setCurrentDevice(
						((TPDevice) DeviceCache.getDevices().get(
								activity.pendingIndex)).mac,
						((TPDevice) DeviceCache.getDevices().get(
								activity.pendingIndex)).ip);
				new TddpStartThread(activity.currentDevice.mac,
						activity.currentDevice.ip, activity.handler).start();
			}
		}
	}

}
