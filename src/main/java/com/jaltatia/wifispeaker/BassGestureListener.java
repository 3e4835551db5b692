/*
 * Turns drags on the bass knob into a rotation angle and an integer bass level stored on
 * SoundEffectActivity, with level = rint(angle / 20) - 6. onDown records the knob centre and the
 * first touch point. Each onScroll adds the angle swept since the last point, clamps it to
 * minAngle..maxAngle and updates the knob image and level tag. onDoubleTap resets to the middle
 * and sends both levels to UpdateThread's handler at once. After a drag, the touch listeners send
 * the levels when the finger lifts.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jaltatia.wifispeaker.utils.LogUtil;

/**
 * Title: gesture listener for low frequency sound button
 */

class BassGestureListener extends GestureDetector.SimpleOnGestureListener {

    final SoundEffectActivity activity;

    /**
     * Set when a scroll step clamps at minAngle or maxAngle, and cleared on each onDown so every
     * new gesture starts unpinned.
     */
    private boolean minReached = false;
    private boolean maxReached = false;

    BassGestureListener(SoundEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LogUtil.error(SoundEffectActivity.TAG, "onDoubleTap");
        // 120 degrees maps to level rint(6) - 6 = 0, the middle setting, which is why the tag
        // becomes choosed_tag_0.
        activity.bassAngle = 120;
        activity.lowRotateBtnImg.setRotation(activity.bassAngle);
        activity.bassLevel = (int) Math.rint(activity.bassAngle / 20.0F) - 6;
        activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_0);

        // Message what 2 always carries both tone levels, so the current treble level is resent
        // alongside the new bass level.
        Message msgSoundInfo = UpdateThread.handler.obtainMessage(2);
        Bundle dataSoundInfo = new Bundle();
        dataSoundInfo.putInt("speaker_sound_trebel_high", activity.trebleLevel);
        dataSoundInfo.putInt("speaker_sound_trebel_low", activity.bassLevel);
        msgSoundInfo.setData(dataSoundInfo);
        UpdateThread.handler.sendMessage(msgSoundInfo);
        // The progress dialog is requested with a 2000 ms delay, and timeoutTask is posted to
        // UpdateThread's handler to run 5000 ms later.
        activity.progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 2000);
        UpdateThread.handler.postDelayed(activity.timeoutTask, 5000);

        // Snaps to the nearest multiple of 20 degrees; for the reset value 120 the result is 120
        // itself.
        activity.lowRotateBtnImg.setRotation((float) (Math.rint(activity.bassAngle / 20.0F) * 20.0));

        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        LogUtil.error(SoundEffectActivity.TAG, "onDown");
        // The centre is fetched again on each touch-down, so angles are measured around the point
        // getCenterPoints returns at that moment.
        activity.centerX = activity.getCenterPoints()[0];
        activity.centerY = activity.getCenterPoints()[1];
        LogUtil.error(SoundEffectActivity.TAG, "CENTER_X=" + activity.centerX);
        LogUtil.error(SoundEffectActivity.TAG, "CENTER_Y=" + activity.centerY);
        // The raw screen point is the reference point for the next scroll step.
        activity.bassTouchX = e.getRawX();
        activity.bassTouchY = e.getRawY();
        LogUtil.error(SoundEffectActivity.TAG, "tlX=" + activity.bassTouchX);
        LogUtil.error(SoundEffectActivity.TAG, "tlY=" + activity.bassTouchY);
        minReached = false;
        maxReached = false;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        float touchMovedX, touchMovedY;
        float bassAngleDiff;

        touchMovedX = e2.getRawX();
        touchMovedY = e2.getRawY();

        // e1 and the distance arguments are unused; the step runs from the stored reference point
        // to e2's raw screen position.
        bassAngleDiff = activity.angleDifference(activity.centerX, activity.centerY,
                activity.bassTouchX, activity.bassTouchY, touchMovedX, touchMovedY);
        LogUtil.error(SoundEffectActivity.TAG, "dr=" + bassAngleDiff);
        // Kept to tell whether the knob already sat at a limit before this step.
        float startAngle = activity.bassAngle;
        activity.bassAngle += bassAngleDiff;
        if (activity.minAngle > activity.bassAngle) {
            activity.bassAngle = activity.minAngle;
            minReached = true;
        }
        if (activity.bassAngle > activity.maxAngle) {
            activity.bassAngle = activity.maxAngle;
            maxReached = true;
        }

        // While pinned at a limit since the step before, motion further past it only moves the
        // reference point, so reversing turns the knob back at once; rotation and level are not
        // updated on these steps.
        if (minReached && bassAngleDiff < 0 && startAngle == activity.minAngle) {
            activity.bassTouchX = touchMovedX;
            activity.bassTouchY = touchMovedY;
            return true;
        } else if (maxReached && bassAngleDiff > 0 && startAngle == activity.maxAngle) {
            activity.bassTouchX = touchMovedX;
            activity.bassTouchY = touchMovedY;
            return true;
        }

        LogUtil.error(SoundEffectActivity.TAG, "rBassArc=" + activity.bassAngle);
        // Example: an angle of 150 gives rint(7.5) = 8, so level 2; an angle of 130 gives
        // rint(6.5) = 6 because rint rounds ties to the even value, so level 0.
        activity.bassLevel = (int) Math.rint(activity.bassAngle / 20.0F) - 6;
        LogUtil.error(SoundEffectActivity.TAG, "SOUND_BASS=" + activity.bassLevel);
        // While dragging, the image follows the unrounded angle; snapping to 20-degree steps
        // happens on double tap or in TrebleTouchListener on release.
        activity.lowRotateBtnImg.setRotation(activity.bassAngle);
        // Levels outside -6..6 fall to the default branch and leave the previous tag image in
        // place.
        switch (activity.bassLevel) {
            case 0:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_0);
                break;
            case -1:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_01);
                break;
            case -2:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_02);
                break;
            case -3:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_03);
                break;
            case -4:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_04);
                break;
            case -5:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_05);
                break;
            case -6:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_06);
                break;
            case 1:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_1);
                break;
            case 2:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_2);
                break;
            case 3:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_3);
                break;
            case 4:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_4);
                break;
            case 5:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag_5);
                break;
            case 6:
                activity.lowChooseTagImg.setImageResource(R.drawable.choosed_tag);
                break;
            default:
                break;
        }

        // Moving the reference to this point makes each step measure only the new motion, not the
        // whole drag since onDown.
        activity.bassTouchX = touchMovedX;
        activity.bassTouchY = touchMovedY;
        return true;
    }
}
