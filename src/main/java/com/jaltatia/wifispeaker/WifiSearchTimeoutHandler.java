/*
 * Handles message 517 on the Wi-Fi list screen by showing the timed-out search text and hiding the
 * title bar progress; other messages are ignored.
 */
package com.jaltatia.wifispeaker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class WifiSearchTimeoutHandler extends Handler {
    final WifiConnectedListActivity activity;
    
    WifiSearchTimeoutHandler(WifiConnectedListActivity act) {
        activity = act;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 517) {
            activity.searchingText.setText(activity.getString(R.string.wifi_list_activity_searching_text_time_out));
            activity.titleBar.getProg().setVisibility(View.INVISIBLE);
        }
    }
}
