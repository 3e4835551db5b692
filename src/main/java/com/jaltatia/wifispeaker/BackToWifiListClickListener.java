package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class BackToWifiListClickListener implements View.OnClickListener {
    final ConnectingHandler holder;
    
    BackToWifiListClickListener(ConnectingHandler h) {
        holder = h;
    }
    
    /**
     * Opens a new WifiConnectedListActivity on top; ConnectingActivity is not finished.
     */
    @Override
    public void onClick(View v) {
        holder.activity.startActivity(new Intent(holder.activity, WifiConnectedListActivity.class));
    }
}
