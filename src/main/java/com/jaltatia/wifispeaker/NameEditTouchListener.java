/*
 * Makes the device name row of the settings screen respond to touch and opens the rename dialog
 * when the finger lifts.
 */
package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;

class NameEditTouchListener implements View.OnTouchListener {
    final SpeakerSettingActivity activity;

    NameEditTouchListener(SpeakerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The row is highlighted while pressed, and the name dialog opens on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.nameUpdateLayout.setBackgroundResource(R.color.color_light_bg);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.activity.nameUpdateLayout.setBackgroundResource(R.color.color_light_bg);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.nameUpdateLayout.setBackgroundResource(R.color.background_color);
            // A new dialog is built on every release and stored on the activity, replacing any
            // earlier reference. It reads deviceName in onCreate, so it shows the current name.
            this.activity.dialog = new DeviceNameEditDialog(this.activity, this.activity, R.style.Dialog);
            this.activity.dialog.show();
        }
        return true;
    }
}
