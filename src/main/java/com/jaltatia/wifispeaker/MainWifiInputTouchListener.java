/*
 * Touch listener for the Wi-Fi input button. Press and move show the pressed image. Release
 * selects input 0 in the UI, and if the current device is not on channel 0, it sends message 10
 * with speaker_input_channel = 0 to the update thread and reposts the update timeout five seconds
 * later.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * WIFI输入切换单击监听器
 */
class MainWifiInputTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	MainWifiInputTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 触摸处理
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		  activity.inputWifiImage.setImageResource(R.drawable.main_input_src_wifi_pressed);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			  activity.inputWifiImage.setImageResource(R.drawable.main_input_src_wifi_pressed);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 更新输入源的UI
			UpdateThread.handler.removeCallbacks(activity.updateTimeoutTask);
			activity.setInputSource(0);
            // currentDevice must be non-null here; when it already reports channel 0, no request,
            // dialog or timeout is started, and the timeout removed above stays cleared.
            if(activity.currentDevice.inputChannel != 0)
            {
				// 开始设置输入源
                Message message = UpdateThread.handler
                        .obtainMessage(10);
                Bundle data = new Bundle();
                data.putInt("speaker_input_channel", 0);
                message.setData(data);

                // The old progress dialog is dismissed before the new request is queued, so the
                // setting dialog shown next starts fresh.
                activity.progressDialog.dismissProgress();
                UpdateThread.handler.sendMessage(message);

                // 显示设置中对话框，开始超时任务
                activity.progressDialog.showProgressWithDelay(
                        R.string.progress_dialog_tip_setting, 2000);
                UpdateThread.handler.postDelayed(activity.updateTimeoutTask,
                        5000L);
            
            }
		}
		// Returning false leaves the event unconsumed, so it also reaches the view's own
		// onTouchEvent.
		return false;
	}
}
