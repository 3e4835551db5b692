package com.jaltatia.wifispeaker;

import android.content.Context;

import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;

/**
 * Watches the phone's Wi-Fi while the speaker is being set up. When the phone, having been on a
 * speaker's own network (an SSID with the prefix LogoActivity checks), is no longer on it, the
 * speaker has closed that network: connectHandler gets message 43. Ends on interrupt, on leaving,
 * or when threadRunning is cleared.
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
            if (NetworkUtils.connectedSsid(context).startsWith("TP-LINK_MUSIC_")) {
                onSpeakerAp = true;
            } else if (onSpeakerAp) {
                onSpeakerAp = false;
                LogUtil.error("ConnectingActivity", "phone has left the speaker's network");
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
