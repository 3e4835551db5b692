package com.jaltatia.wifispeaker;

import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;

/**
 * Waits until the phone is on the network the speaker was sent to (wifiSsid), then sets
 * connectFinished and sends connectHandler message 45. Ends on interrupt, on finishing, or when
 * the activity is paused (statusPaused).
 */
class StaStatusThread extends Thread {
    final ConnectingActivity activity;

    StaStatusThread(ConnectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!isInterrupted() && !activity.finishing && !activity.statusPaused) {
            if (NetworkUtils.isConnectedTo(activity, ConnectingActivity.wifiSsid)) {
                LogUtil.error("ConnectingActivity", "phone is on " + ConnectingActivity.wifiSsid);
                activity.connectFinished = true;
                ConnectingActivity.connectHandler.sendMessage(ConnectingActivity.connectHandler.obtainMessage(45));
                return;
            }
            try {
                sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
