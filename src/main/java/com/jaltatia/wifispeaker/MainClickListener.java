package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class MainClickListener implements View.OnClickListener {
    final SpeakerSettingActivity activity;

    MainClickListener(SpeakerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtra("current_device_mac", this.activity.deviceMac);
        // When isSpeakerWifi holds, directConnect is also set on this activity, not only in
        // the intent.
        if (this.activity.isSpeakerWifi(this.activity)) {
            this.activity.directConnect = true;
            intent.putExtra("directConn", true);
        }
        this.activity.startActivity(intent);
    }
}
