/*
 * Starts a Wi-Fi list refresh: shows the title bar's progress, sends message 15 to
 * UpdateThread.handler, and schedules both scanRunnable and scanTimeoutTask 30000 ms (30 s) later
 * on separate handlers.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

import com.jaltatia.wifispeaker.utils.LogUtil;

class WifiListRefreshRunnable implements Runnable {
    final WifiConnectedListActivity activity;
    
    WifiListRefreshRunnable(WifiConnectedListActivity act) {
        activity = act;
    }
    
    @Override
    public void run() {
        LogUtil.error("WifiConnectedListActivity", "wifi List fresh");
        activity.titleBar.getProg().setVisibility(View.VISIBLE);
        UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(15));
        activity.handler.postDelayed(activity.scanRunnable, 30000L);
        UpdateThread.handler.postDelayed(activity.scanTimeoutTask, 30000L);
    }
}
