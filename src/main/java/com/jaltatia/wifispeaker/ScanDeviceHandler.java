/*
 * Handles ScanDevice's scan messages on the handler's thread, switching on the message code to
 * update the title bar, the re-search button, the searching text and the device list. Code 315
 * pulls the latest devices from DeviceCache into the activity and redraws the list. Code 316 marks
 * the scan as done, 317 refreshes the list and shows a no-response toast, and 318 restarts the
 * search by clicking re-search. Code 333 opens MainActivity with the last clicked index. Any other
 * code is ignored.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.jaltatia.wifispeaker.utils.LogUtil;

class ScanDeviceHandler extends Handler{

	ScanDevice activity;
	
	ScanDeviceHandler(ScanDevice activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 316:
			LogUtil.debug(activity.TAG, "scan done");
			activity.titleBar.updateViews(-1, -1, View.GONE,
					R.string.str_scan_device_title_scan_done);
			activity.reSearchButton.setVisibility(View.VISIBLE);
			activity.searchingText.setVisibility(View.INVISIBLE);
			// If the cache is empty when the scan ends, the searching text is shown again with
			// text1 instead of staying hidden.
			if (DeviceCache.getDevices().size() == 0) {
				activity.searchingText.setVisibility(View.VISIBLE);
				activity.searchingText
						.setText(activity
								.getString(R.string.speaker_searching_activity_searching_text1));
			}
			break;

		case 315:
			LogUtil.debug(activity.TAG, "receive scan reply");

			activity.devices = DeviceCache.getDevices();
			activity.deviceAdapter.notifyDataSetChanged();
			activity.searchingText.setVisibility(View.INVISIBLE);
			// During replies an empty list shows text2, unlike the text1 shown when the scan ends.
			if (activity.devices.size() == 0) {
				activity.searchingText.setVisibility(View.VISIBLE);
				activity.searchingText
						.setText(activity
								.getString(R.string.speaker_searching_activity_searching_text2));
			}

			break;
		case 317:
			LogUtil.debug(activity.TAG, "no device scanned");
			activity.devices = DeviceCache.getDevices();
			activity.deviceAdapter.notifyDataSetChanged();
			Toast.makeText(
					activity.getApplicationContext(),
					activity.getString(R.string.toast_no_response),
					Toast.LENGTH_SHORT).show();
			break;
		case 318:
			// scan took too long: start a new search
			activity.searchingText.setVisibility(View.VISIBLE);
			activity.searchingText
					.setText(activity
							.getString(R.string.speaker_searching_activity_searching_text2));
			// performClick runs the re-search button's own listener, so the restart takes the same
			// path as a user tap.
			activity.reSearchButton.performClick();
			break;
		// Applies the same title and button updates as 316, then opens MainActivity; no directConn
		// extra is added here, unlike in ScanDeviceItemClickListener.
		case 333:
			activity.titleBar.updateViews(-1, -1, View.GONE,
					R.string.str_scan_device_title_scan_done);
			activity.reSearchButton.setVisibility(View.VISIBLE);
			Intent intent = new Intent(activity, MainActivity.class);

			// Reuses the last tapped position from clickedIndex. The device cache is not updated
			// here, unlike on a tap.
			intent.putExtra("clicked", activity.clickedIndex);

			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
