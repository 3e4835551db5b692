/*
 * Flips currentDevice.volumeSilent between 1 and 0, updates the mute button icon, and sends the
 * new value to UpdateThread's handler as message 8 under the key speaker_vol_mute_status. After
 * sending, it shows the setting progress with a 2000 ms delay and posts updateTimeoutTask on the
 * same handler to run after 5000 ms. The two branches share these steps and differ only in the
 * icon and the value.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class MuteClickListener implements View.OnClickListener{
	
	MainActivity activity;
	
	MuteClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A value of 1 becomes 0 and shows the unmute icon; any other value, including 0, becomes
		// 1 and shows the mute icon.
		if (activity.currentDevice.volumeSilent == 1) {
			activity.muteButton.setImageResource(R.drawable.main_btn_unmute);
			activity.currentDevice.volumeSilent = 0;

			// 8: mute setting request
			Message msg = UpdateThread.handler
					.obtainMessage(8);
			Bundle data = new Bundle();
			data.putInt("speaker_vol_mute_status",
					activity.currentDevice.volumeSilent);
			msg.setData(data);
			// Any progress already showing is dismissed before the request is sent, and a delayed
			// progress is then shown again, so each tap starts the progress display over.
			activity.progressDialog.dismissProgress();
			UpdateThread.handler.sendMessage(msg);
			activity.progressDialog.showProgressWithDelay(
					R.string.progress_dialog_tip_setting, 2000);
			UpdateThread.handler.postDelayed(
					activity.updateTimeoutTask, 5000);
		} else {
			activity.muteButton.setImageResource(R.drawable.main_btn_mute);
			activity.currentDevice.volumeSilent = 1;

			Message msg = UpdateThread.handler
					.obtainMessage(8);
			Bundle data = new Bundle();
			data.putInt("speaker_vol_mute_status",
					activity.currentDevice.volumeSilent);
			msg.setData(data);
			activity.progressDialog.dismissProgress();
			UpdateThread.handler.sendMessage(msg);
			activity.progressDialog.showProgressWithDelay(
					R.string.progress_dialog_tip_setting, 2000);
			UpdateThread.handler.postDelayed(
					activity.updateTimeoutTask, 5000);

		}
	}

}
