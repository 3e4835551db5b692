/*
 * Opens WifiConfigInputActivity from the Wi-Fi list screen when tapped, leaving the list activity
 * in place beneath it.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class WifiConfigOpenClickListener implements View.OnClickListener {
    final WifiConnectedListActivity activity;
    
    WifiConfigOpenClickListener(WifiConnectedListActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, WifiConfigInputActivity.class));
    }
}
