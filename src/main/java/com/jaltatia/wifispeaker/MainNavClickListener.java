package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

/**
 * Title: listener for main home button
 */

class MainNavClickListener implements View.OnClickListener {
    final SoundEffectActivity activity;

    MainNavClickListener(SoundEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(activity, MainActivity.class);
        //pass the current device mac to the main activity
        i.putExtra("current_device_mac", activity.deviceMac);
        // The "directConn" extra is added only for a direct connection; otherwise it is absent,
        // not false, and directConnect is left unchanged.
        if (activity.isDirectConnection(activity)) {
            activity.directConnect = true;
            i.putExtra("directConn", true);
        }
        activity.startActivity(i);
    }
}
