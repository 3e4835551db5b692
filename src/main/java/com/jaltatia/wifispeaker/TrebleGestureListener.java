/*
 * Turns drags on the treble knob into a rotation angle and a treble level stored on
 * SoundEffectActivity, with level = rint(angle / 20) - 6. onDown records the centre and the first
 * touch point. Each onScroll adds the angle swept since the last point, clamps it to
 * minAngle..maxAngle and updates the knob image and level tag. onDoubleTap resets to the middle
 * and sends both levels to UpdateThread's handler. After a drag, the touch listeners send the
 * levels when the finger lifts.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltatia.wifispeaker.utils.LogUtil;

/**
 * Title: gesture listener for high frequency sound button
 */

class TrebleGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SoundEffectActivity activity;

    /**
     * Set when a step clamps at a limit and cleared on each onDown, so pinning never carries over
     * from one gesture to the next.
     */
    private boolean minReached = false;
    private boolean maxReached = false;

    TrebleGestureListener(SoundEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        LogUtil.error(SoundEffectActivity.TAG, "onDoubleTap");
        // 120 degrees gives level rint(6) - 6 = 0, matching the choosed_tag_0 image set below.
        activity.trebleAngle = 120;
        activity.highRotateBtnImg.setRotation(activity.trebleAngle);

        activity.trebleLevel = (int) Math.rint(activity.trebleAngle / 20.0F) - 6;
        activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_0);

        Message msgSoundInfo = UpdateThread.handler.obtainMessage(2);
        Bundle dataSoundInfo = new Bundle();
        // Both keys are always filled, so the bass level is resent as it stands.
        dataSoundInfo.putInt("speaker_sound_trebel_high", activity.trebleLevel);
        dataSoundInfo.putInt("speaker_sound_trebel_low", activity.bassLevel);
        msgSoundInfo.setData(dataSoundInfo);
        UpdateThread.handler.sendMessage(msgSoundInfo);
        // The dialog is requested with a 2000 ms delay, and timeoutTask is posted to
        // UpdateThread's handler to run 5000 ms later.
        activity.progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 2000);
        UpdateThread.handler.postDelayed(activity.timeoutTask, 5000);

        // Rounds to the nearest 20 degrees; 120 is already a multiple, so the image stays at 120.
        activity.highRotateBtnImg.setRotation((float) (Math.rint(activity.trebleAngle / 20.0F) * 20.0));

        return super.onDoubleTap(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LogUtil.error(SoundEffectActivity.TAG, "onDown");
        // Unlike the bass listener, which uses getCenterPoints, this listener takes the centre
        // from getButtonOffsets, fetched anew at every touch-down.
        activity.centerX = activity.getButtonOffsets()[0];
        activity.centerY = activity.getButtonOffsets()[1];
        LogUtil.error(SoundEffectActivity.TAG, "CENTER_X=" + activity.centerX);
        LogUtil.error(SoundEffectActivity.TAG, "CENTER_Y=" + activity.centerY);
        // The raw screen point is the reference point for the next scroll step.
        activity.trebleTouchX = e.getRawX();
        activity.trebleTouchY = e.getRawY();
        minReached = false;
        maxReached = false;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        float touchMovedX, touchMovedY;
        float trebleAngleDiff;

        touchMovedX = e2.getRawX();
        touchMovedY = e2.getRawY();

        // Only e2's raw position and the stored reference point are used; e1 and the distance
        // values play no part.
        trebleAngleDiff = activity.angleDifference(activity.centerX, activity.centerY,
                activity.trebleTouchX, activity.trebleTouchY, touchMovedX, touchMovedY);
        LogUtil.error(SoundEffectActivity.TAG, "dr=" + trebleAngleDiff);
        // Remembered to detect whether the knob already sat at a limit before this step.
        float startAngle = activity.trebleAngle;
        activity.trebleAngle += trebleAngleDiff;
        if (activity.minAngle > activity.trebleAngle) {
            activity.trebleAngle = activity.minAngle;
            minReached = true;
        }

        if (activity.trebleAngle > activity.maxAngle) {
            activity.trebleAngle = activity.maxAngle;
            maxReached = true;
        }

        // While pinned at a limit since the step before, motion further past it only moves the
        // reference point, so reversing turns the knob back at once; rotation and level are not
        // updated on these steps.
        if (minReached && trebleAngleDiff < 0 && startAngle == activity.minAngle) {
            activity.trebleTouchX = touchMovedX;
            activity.trebleTouchY = touchMovedY;
            return true;
        } else if (maxReached && trebleAngleDiff > 0 && startAngle == activity.maxAngle) {
            activity.trebleTouchX = touchMovedX;
            activity.trebleTouchY = touchMovedY;
            return true;
        }

        // Example: 90 degrees gives rint(4.5) = 4 and level -2, since rint rounds ties to the even
        // value; 70 degrees gives rint(3.5) = 4, also level -2.
        activity.trebleLevel = (int) Math.rint(activity.trebleAngle / 20.0F) - 6;

        // The image turns with the exact angle during the drag; BassTouchListener snaps it to
        // 20-degree steps on release.
        activity.highRotateBtnImg.setRotation(activity.trebleAngle);
        // Levels outside -6..6 match no case and keep the previous tag image.
        switch (activity.trebleLevel) {
            case -6:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_06);
                break;
            case -5:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_05);
                break;
            case -4:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_04);
                break;
            case -3:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_03);
                break;
            case -2:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_02);
                break;
            case -1:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_01);
                break;
            case 0:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_0);
                break;
            case 1:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_1);
                break;
            case 2:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_2);
                break;
            case 3:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_3);
                break;
            case 4:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_4);
                break;
            case 5:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag_5);
                break;
            case 6:
                activity.highChooseTagImg.setImageResource(R.drawable.choosed_tag);
                break;
        }

        // Advancing the reference point makes the next step count only new motion.
        activity.trebleTouchX = touchMovedX;
        activity.trebleTouchY = touchMovedY;
        return true;
    }
}
