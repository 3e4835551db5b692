package com.jaltatia.wifispeaker;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.jaltatia.wifispeaker.utils.LogUtil;

/**
 * Starts the speaker's setup: waits until the command thread's handler exists, sends it the
 * station config (message 17) for the network chosen in ConnectingActivity, and arms the
 * activity's timeout on the same handler. Ends early when interrupted.
 */
class ConnectWaitThread extends Thread {
    final ConnectingActivity activity;
    Context context;

    ConnectWaitThread(Context context, ConnectingActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void run() {
        while (UpdateThread.handler == null) {
            try {
                sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (isInterrupted()) {
            return;
        }
        LogUtil.error("ConnectingActivity", "send sta config, ssid=" + ConnectingActivity.wifiSsid);
        Message msg = UpdateThread.handler.obtainMessage(17);
        Bundle data = new Bundle();
        data.putString("connecting_wifi_ssid", ConnectingActivity.wifiSsid);
        data.putString("connect_wifi_encoding", ConnectingActivity.wifiEncoding);
        data.putInt("connecting_wifi_password_type", ConnectingActivity.wifiPasswordType);
        data.putString("connecting_wifi_password", ConnectingActivity.wifiPassword);
        msg.setData(data);
        UpdateThread.handler.sendMessage(msg);
        // Longer than the 40 s connectRunnable, so a speaker that stays silent or keeps
        // connecting ends in the fail dialog first.
        UpdateThread.handler.postDelayed(activity.timeoutTask, 60000);
    }
}
