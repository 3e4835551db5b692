/*
 * Waits on a background thread until the phone has a Wi-Fi connection, then calls
 * TddpClient.scanDevices(15) once and marks the activity stopped. The shared stopped flag is
 * checked before and after the wait so a stop request skips the scan, and the outer loop runs at
 * most once because of its final break.
 */
package com.jaltatia.wifispeaker;

import com.jaltatia.tddp.TddpClient;
import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;

class WifiScanThread extends Thread {
    final WifiConnectedListActivity activity;
    
    WifiScanThread(WifiConnectedListActivity act) {
        activity = act;
    }
    
    @Override
    public void run() {
        while (!activity.stopped) {
            LogUtil.error("WifiConnectedListActivity", "WifiGetThread start");
            if (activity.stopped) {
                break;
            }
            // busy-wait until the phone is connected to a Wi-Fi network
            while (!NetworkUtils.isWifiConnected(activity)) {
                ;
            }
            LogUtil.error("WifiConnectedListActivity", "wifi connected");
            if (activity.stopped) {
                break;
            }
            TddpClient.scanDevices(15);
            break;
        }
        activity.stopped = true;
    }
}
