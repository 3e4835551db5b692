/*
 * Returns from the connecting screen to the Wi-Fi list by starting WifiConnectedListActivity from
 * the activity held by the shared ConnectingHandler.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class BackToWifiListClickListener implements View.OnClickListener {
    final ConnectingHandler handler;
    
    BackToWifiListClickListener(ConnectingHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        handler.activity.startActivity(new Intent(handler.activity, WifiConnectedListActivity.class));
    }
}
