/*
 * Runs on the main screen's looper and turns scan and connection events into device selection and
 * UI updates. Scan results in activity.devices are copied into DeviceCache, and the entry whose
 * MAC equals UpdateThread.currentMac becomes selectedIndex and currentDevice. A failed start posts
 * updateTimeoutTask to UpdateThread's handler, and a successful one saves UpdateThread's current
 * IP and MAC to preferences. When a scan is interrupted by a new choice, the current TddpClient
 * session is stopped and a TddpStartThread is started for the chosen device.
 */
package com.jaltatia.wifispeaker;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.jaltatia.tddp.TPDevice;
import com.jaltatia.tddp.TddpClient;
import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.TddpStartThread;

/**
 * “主”界面消息处理器
 */
class MainMessageHandler extends Handler {

	final MainActivity activity;

	MainMessageHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The same i serves as the loop counter in both scan cases.
		int i = 0;

		switch (msg.what) {
		case MainActivity.MSG_SCAN_DONE: {
            LogUtil.error(MainActivity.TAG, "SCAN_FINISHED");
			// 扫描完成，更新设备列表的元素，并通知
			DeviceCache.setDevices(activity.devices);
			
            // In direct mode the list is read back from DeviceCache right after it is stored, and
            // no device is matched or selected here.
            if (activity.directConnect) {
				activity.devices = DeviceCache.getDevices();
				
				if (activity.devices.size() == 0) {
					UpdateThread.handler.post(activity.updateTimeoutTask);
				}
				// This break and the one in the empty-list branch below skip the needUpdate,
				// fromScan and notifyDataSetChanged steps at the end of this case.
				break;
			} else {
				if(activity.devices.size() == 0)
				{
					UpdateThread.handler.post(activity.updateTimeoutTask);
					break;
				}
				else 
				{
					// Reset before the search so that a MAC no longer in the list yields -1. The
					// loop does not stop at a match, so with duplicate MACs the last match wins.
					activity.selectedIndex = -1;
					for (i = 0; i < activity.devices.size(); i++) {
						LogUtil.error("Main handler scan finish", "mDeviceList.get(i).mMac="+((TPDevice) activity.devices.get(i)).mac);
						LogUtil.error("Main handler scan finish", "UpdateThread.CurrentDeivceMac="+UpdateThread.currentMac);
					    if (((TPDevice) activity.devices.get(i)).mac
								.equals(UpdateThread.currentMac)) {
						    activity.selectedIndex = i;
						}
					}
					
					LogUtil.error("Main handler scan finish", "mSelectedDevice="+activity.selectedIndex);
					// With no match, currentDevice is cleared and the timeout is posted, but
					// unlike the empty-list case the code still falls through to the flag reset
					// and list refresh below.
					if (activity.selectedIndex == -1) {
						activity.currentDevice = null;
						UpdateThread.handler.post(activity.updateTimeoutTask);
					} else {
						activity.currentDevice = (TPDevice) activity.devices.get(activity.selectedIndex);
						LogUtil.info("Main handler scan finish", "mCurrentDevice ip=" + activity.currentDevice.ip);
						// The update thread is pointed at the matched device before message 14 is
						// queued to it.
						UpdateThread.setCurrentDevice(activity.currentDevice.mac,
								activity.currentDevice.ip);
						
						activity.progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 2000);
						
						UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(14));
					    // 更新界面信息
					    activity.updateViews();
					}
				}
			}
			
			

			// 设置需要更新标志
			activity.needUpdate = true;
			// 重置fromScan标志
			activity.fromScan = false;
			// 通知变化，更新显示
			activity.deviceAdapter.notifyDataSetChanged();
			break;
		}
		case MainActivity.MSG_SCAN_REPLY: {
			LogUtil.error(MainActivity.TAG, "SCANNED_DEVICE_REPLY");
			// 查找匹配项
			for (i = 0; i < activity.devices.size(); i++) {
				// selectedIndex changes only on a match; without one it keeps its previous value.
				if (((TPDevice) activity.devices.get(i)).mac.equals(UpdateThread.currentMac)) {
					activity.selectedIndex = i;
				}
			}
			// 更新设备列表的元素
			DeviceCache.setDevices(activity.devices);
			activity.deviceAdapter.notifyDataSetChanged();
			break;
		}
		case MainActivity.MSG_START_FAILED: {
			activity.progressDialog.dismissProgress();
			// 通知更新线程处理超时或失败
			UpdateThread.handler.post(activity.updateTimeoutTask);
			break;
		}
		case MainActivity.MSG_START_SUCCESS: {
			// 记录当前连接设备
			SharedPreferences.Editor editor = activity.preferences.edit();
			editor.putString("current_sta_device_ip",
					UpdateThread.currentIp);
			editor.putString("current_sta_device_mac",
					UpdateThread.currentMac);
			// commit writes the values synchronously before this handler goes on to refresh the
			// views.
			editor.commit();

			activity.deviceAdapter.notifyDataSetChanged();
		    // 更新界面信息
		    activity.updateViews();
			
			break;
		}
		case MainActivity.MSG_SCAN_INTERRUPTED: {
		    LogUtil.error(MainActivity.TAG, "SCAN_INTERRUPTED");
			
			// Same device chosen: only slidingMenu.applyMenuState(false) runs. Otherwise the list is reloaded from
			// the cache before pendingIndex indexes it, and the old TddpClient session is stopped
			// before a new start thread begins.
			if (activity.pendingIndex == activity.selectedIndex) {
				// 所选设备未变，不执行连接操作
                activity.slidingMenu.applyMenuState(false);
			} else {
				activity.fromScan = false;

				// pendingIndex must be a valid index into the cached list, because devices is
				// replaced from DeviceCache before the lookup.
				activity.selectedIndex = activity.pendingIndex;
				activity.devices = DeviceCache
						.getDevices();
				// The connecting dialog is shown at once, not with the 2000 ms delay used after a
				// scan.
				activity.progressDialog.showProgress(
						R.string.progress_dialog_tip_connecting);
				TddpClient.stop();
				activity.currentDevice = (TPDevice) activity.devices.get(
						activity.selectedIndex);
				// The start thread is given the chosen device's MAC and IP along with
				// activity.handler.
				TddpStartThread startThread = new TddpStartThread(
						activity.currentDevice.mac, activity.currentDevice.ip,
						activity.handler);
				startThread.start();
			}
			break;
		}
		
		case MainActivity.MSG_DEVICE_OFFLINE: {
		    // An offline report only shows the tip dialog and leaves device state unchanged.
		    activity.tipDialog.show();
		    break;
		}
		default:
			break;
		}
	}
}
