/*
 * Gives the auto power-off row a pressed look while it is touched. On release it opens
 * AutoOffTimeActivity for a result, passing along the device's current details and settings.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class AutoOffTouchListener implements View.OnTouchListener {
    final SpeakerSettingActivity activity;

    AutoOffTouchListener(SpeakerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and move both show the highlight, and only up restores the normal background and
        // navigates. Other actions, such as cancel, leave the background as it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.autoPowerOffLayout.setBackgroundResource(R.color.color_light_bg);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.activity.autoPowerOffLayout.setBackgroundResource(R.color.color_light_bg);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.autoPowerOffLayout.setBackgroundResource(R.color.background_color);
            Intent intent = new Intent(this.activity, AutoOffTimeActivity.class);
            intent.putExtra("current_device_auto_off_time", this.activity.autoOffTime);
            intent.putExtra("current_device_ip", this.activity.deviceIp);
            intent.putExtra("current_device_mac", this.activity.deviceMac);
            intent.putExtra("current_device_name", this.activity.deviceName);
            intent.putExtra("current_device_sn", this.activity.deviceSn);
            intent.putExtra("current_device_ver", this.activity.deviceVer);
            intent.putExtra("current_device_direct_connect", this.activity.directConnect);
            // Request code 0 is used, and the reply arrives in the activity's onActivityResult.
            this.activity.startActivityForResult(intent, 0);
        }
        // Returning true consumes every event, so the view's own touch and click handling never
        // runs.
        return true;
    }
}
