/*
 * Chooses the next screen from the activity's directConnect flag: true goes straight to the Wi-Fi
 * list, false goes to ChangeModeActivity first.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class WirelessSettingNextClickListener implements View.OnClickListener {
    final WirelessSettingActivity activity;
    
    WirelessSettingNextClickListener(WirelessSettingActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.directConnect) {
            activity.startActivity(new Intent(activity, WifiConnectedListActivity.class));
        } else {
            activity.startActivity(new Intent(activity, ChangeModeActivity.class));
        }
    }
}
