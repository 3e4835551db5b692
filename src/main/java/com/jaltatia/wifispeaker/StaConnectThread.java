package com.jaltatia.wifispeaker;

import android.content.Context;

import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;

/**
 * Watches the phone's Wi-Fi while the speaker is being set up. When the phone, having been on the
 * speaker's own network (speakerSsid), is no longer on it, the speaker has closed that network:
 * connectHandler gets message 43. Ends on interrupt, on leaving, or when threadRunning is cleared.
 */
class StaConnectThread extends Thread {
    final ConnectingActivity activity;
    Context context;

    StaConnectThread(Context context, ConnectingActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean onSpeakerAp = false;
        while (!isInterrupted() && !activity.leaving && activity.threadRunning) {
            if (NetworkUtils.isConnectedTo(context, ConnectingActivity.speakerSsid)) {
                onSpeakerAp = true;
            } else if (onSpeakerAp) {
                onSpeakerAp = false;
                LogUtil.error("ConnectingActivity", "phone has left " + ConnectingActivity.speakerSsid);
                ConnectingActivity.connectHandler.sendMessage(ConnectingActivity.connectHandler.obtainMessage(43));
            }
            try {
                sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
