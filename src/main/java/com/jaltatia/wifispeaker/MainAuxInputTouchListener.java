/*
 * Touch listener for the AUX input button. Press and move show the pressed image. Release selects
 * input 2 in the UI, and if the current device is not already on channel 2, it sends message 10
 * with speaker_input_channel = 2 to the update thread and restarts the five-second update timeout.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * Listener for AUX channel selection.
 */
class MainAuxInputTouchListener implements View.OnTouchListener {

    final MainActivity activity;

    MainAuxInputTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touch callback.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.inputAuxImage.setImageResource(R.drawable.main_input_src_aux_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            activity.inputAuxImage.setImageResource(R.drawable.main_input_src_aux_pressed);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Update input source UI.
            UpdateThread.handler.removeCallbacks(activity.updateTimeoutTask);
            activity.setInputSource(2);
            // currentDevice must be non-null here. If the device already reports channel 2, only
            // the UI changes and no request or timeout is started.
            if (activity.currentDevice.inputChannel != 2) {
                // Set the input channel.
                Message message = UpdateThread.handler.obtainMessage(10);
                Bundle data = new Bundle();
                data.putInt("speaker_input_channel", 2);
                message.setData(data);

                // Any open progress dialog is closed before the request is queued, so the setting
                // dialog below replaces it rather than stacking.
                activity.progressDialog.dismissProgress();
                UpdateThread.handler.sendMessage(message);

                // Show setting dialog and start the timeout task.
                activity.progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 2000);
                UpdateThread.handler.postDelayed(activity.updateTimeoutTask,
                        5000L);

            }
        }
        // Returning false leaves the event unconsumed, so it also reaches the view's own
        // onTouchEvent.
        return false;
    }
}
