/*
 * Makes the firmware version row react to touch. It is highlighted while pressed, and on release
 * it shows an ErrorDialog about the version.
 */
package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;

class ErrorDialogTouchListener implements View.OnTouchListener {
    final SpeakerSettingActivity activity;

    ErrorDialogTouchListener(SpeakerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.verLayout.setBackgroundResource(R.color.color_light_bg);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.activity.verLayout.setBackgroundResource(R.color.color_light_bg);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.verLayout.setBackgroundResource(R.color.background_color);
            // HardwareVersionHandler makes the update tag visible when a newer version was found.
            // Its visibility therefore decides whether the dialog shows the update tip or the
            // plain one.
            if (this.activity.verUpdateTag.isShown()) {
                // versionDialog keeps the shown dialog on the activity.
                this.activity.versionDialog = new ErrorDialog(this.activity, this.activity, R.style.Dialog, true);
                this.activity.versionDialog.show();
            } else {
                this.activity.versionDialog = new ErrorDialog(this.activity, this.activity, R.style.Dialog, false);
                this.activity.versionDialog.show();
            }
        }
        // Consumes every event, so no click listener on the row would fire.
        return true;
    }
}
