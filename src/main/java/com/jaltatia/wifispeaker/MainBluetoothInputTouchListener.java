/*
 * Touch listener for the Bluetooth input button. Press and move show the pressed image. Release
 * selects input 1 in the UI, and if the current device is not on channel 1, it sends message 10
 * with speaker_input_channel = 1 to the update thread and reposts the update timeout five seconds
 * later.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * 蓝牙输入切换单击监听器
 */
class MainBluetoothInputTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	MainBluetoothInputTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 触摸处理
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		  activity.inputBluetoothImage.setImageResource(R.drawable.main_input_src_bt_pressed);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			  activity.inputBluetoothImage.setImageResource(R.drawable.main_input_src_bt_pressed);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 更新输入源的UI
			UpdateThread.handler.removeCallbacks(activity.updateTimeoutTask);
			activity.setInputSource(1);
			// currentDevice must be non-null; a device already on channel 1 gets only the UI
			// update.
			if(activity.currentDevice.inputChannel != 1)
            {
				// 开始设置输入源
	            Message message = UpdateThread.handler
	                    .obtainMessage(10);
	            Bundle data = new Bundle();
	            data.putInt("speaker_input_channel", 1);
	            message.setData(data);
	
	            activity.progressDialog.dismissProgress();
	            UpdateThread.handler.sendMessage(message);
	
	            // 显示设置中对话框，开始超时任务
	            activity.progressDialog.showProgressWithDelay(
	                    R.string.progress_dialog_tip_setting, 2000);
	            UpdateThread.handler.postDelayed(activity.updateTimeoutTask,
	                    5000L);
	            
            }
		}

		// Returning false lets the event also reach the view's own onTouchEvent.
		return false;
	}
}
