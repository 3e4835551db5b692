/*
 * Forwards each touch on its view to the activity's leftGestureDetector. On finger lift, it sends
 * both tone levels as message 2 to UpdateThread's handler, requests a progress dialog after 2000
 * ms and posts timeoutTask for 5000 ms later.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * Title: touch listener that feeds the left gesture detector and sends the tone levels on release
 */

class TrebleTouchListener implements View.OnTouchListener {
    final SoundEffectActivity activity;

    TrebleTouchListener(SoundEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.leftGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message msgSoundInfo = UpdateThread.handler.obtainMessage(2);
            Bundle dataSoundInfo = new Bundle();
            dataSoundInfo.putInt("speaker_sound_trebel_high", activity.trebleLevel);
            dataSoundInfo.putInt("speaker_sound_trebel_low", activity.bassLevel);
            msgSoundInfo.setData(dataSoundInfo);

            UpdateThread.handler.sendMessage(msgSoundInfo);
            activity.progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 2000);
            UpdateThread.handler.postDelayed(activity.timeoutTask, 5000);

            // Only a bass angle strictly inside the limits is snapped; e.g. 150 is drawn at
            // rint(7.5) * 20 = 160, while bassAngle itself stays 150.
            if (activity.bassAngle > activity.minAngle && activity.bassAngle < activity.maxAngle) {
                activity.lowRotateBtnImg.setRotation((float) (Math.rint(activity.bassAngle / 20.0F) * 20.0));
            }
        }
        return true;
    }
}
