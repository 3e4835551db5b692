/*
 * Closes the Wi-Fi list screen by finishing WifiConnectedListActivity when its back control is
 * tapped.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class WifiListBackClickListener implements View.OnClickListener {
    final WifiConnectedListActivity activity;
    
    WifiListBackClickListener(WifiConnectedListActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
