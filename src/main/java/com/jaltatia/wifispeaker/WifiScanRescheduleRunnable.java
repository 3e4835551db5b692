/*
 * Sends message 15 to UpdateThread.handler and schedules the activity's timeoutRunnable on its own
 * handler 5000 ms (5 s) later.
 */
package com.jaltatia.wifispeaker;

class WifiScanRescheduleRunnable implements Runnable {
    final WifiConnectedListActivity activity;
    
    WifiScanRescheduleRunnable(WifiConnectedListActivity act) {
        activity = act;
    }
    
    @Override
    public void run() {
        UpdateThread.handler.sendMessage(UpdateThread.handler.obtainMessage(15));
        activity.handler.postDelayed(activity.timeoutRunnable, 5000L);
    }
}
