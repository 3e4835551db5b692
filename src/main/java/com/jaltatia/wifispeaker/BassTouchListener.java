/*
 * Forwards every touch on its view to the activity's rightGestureDetector. When the finger lifts,
 * it sends the current treble and bass levels as message 2 to UpdateThread's handler, requests a
 * delayed progress dialog and posts the timeout task.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * Title: touch listener that feeds the right gesture detector and sends the tone levels on release
 */

class BassTouchListener implements View.OnTouchListener {
    final SoundEffectActivity activity;

    BassTouchListener(SoundEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.rightGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message msgSoundInfo = UpdateThread.handler.obtainMessage(2);
            Bundle dataSoundInfo = new Bundle();
            dataSoundInfo.putInt("speaker_sound_trebel_high", activity.trebleLevel);
            dataSoundInfo.putInt("speaker_sound_trebel_low", activity.bassLevel);
            msgSoundInfo.setData(dataSoundInfo);

            UpdateThread.handler.sendMessage(msgSoundInfo);
            activity.progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 2000);
            UpdateThread.handler.postDelayed(activity.timeoutTask, 5000);

            // The treble knob image is snapped only while trebleAngle lies strictly between the
            // limits; e.g. 130 shows as rint(6.5) * 20 = 120, while the stored angle stays 130.
            if (activity.trebleAngle > activity.minAngle && activity.trebleAngle < activity.maxAngle) {
                activity.highRotateBtnImg.setRotation((float) (Math.rint(activity.trebleAngle / 20.0F) * 20.0));
            }
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
