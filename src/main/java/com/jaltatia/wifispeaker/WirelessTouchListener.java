/*
 * Makes the wireless setting row of the settings screen act like a button. It highlights the row
 * while pressed and opens WirelessSettingActivity on release.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class WirelessTouchListener implements View.OnTouchListener {
    final SpeakerSettingActivity activity;

    WirelessTouchListener(SpeakerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.wirelessSettingLayout.setBackgroundResource(R.color.color_light_bg);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.activity.wirelessSettingLayout.setBackgroundResource(R.color.color_light_bg);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.activity.wirelessSettingLayout.setBackgroundResource(R.color.background_color);
            Intent intent = new Intent(this.activity, WirelessSettingActivity.class);
            // Only the direct-connect flag is passed on. Unlike the auto power-off row, no device
            // details are sent and no result is awaited.
            intent.putExtra("current_device_direct_connect", this.activity.directConnect);
            this.activity.startActivity(intent);
        }
        // Consuming every event keeps any click listener on the row from firing.
        return true;
    }
}
