/*
 * Logs, then sends message 41 to the static ConnectingActivity.connectHandler; in
 * ConnectingHandler that value shows the failure dialog.
 */
package com.jaltatia.wifispeaker;

import com.jaltatia.wifispeaker.utils.LogUtil;

class WifiConnectingPostRunnable implements Runnable {
    final ConnectingActivity activity;
    
    WifiConnectingPostRunnable(ConnectingActivity act) {
        activity = act;
    }
    
    @Override
    public void run() {
        LogUtil.error("ConnectingActivity", "wifiConnectingRunnable post");
        ConnectingActivity.connectHandler.sendMessage(ConnectingActivity.connectHandler.obtainMessage(41));
    }
}
