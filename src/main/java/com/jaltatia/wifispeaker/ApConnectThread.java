/*
 * Runs one attempt to join the access point picked in the list, off the UI thread, and reports
 * progress to the activity's handler. The loop is governed by the activity's shared paused flag.
 * ApItemClickListener clears that flag before starting the thread, and each pass sets it again.
 */
package com.jaltatia.wifispeaker;

import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;

class ApConnectThread extends Thread {
    final SpeakerSearchingInApActivity activity;

    ApConnectThread(SpeakerSearchingInApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both branches set paused, so the loop ends after one attempt unless another thread
        // clears the flag meanwhile.
        while (!this.activity.paused) {
            // Message 4 is sent at the start of every attempt. Message 3 is sent only once the
            // connection is confirmed.
            this.activity.handler.sendMessage(this.activity.handler.obtainMessage(4));
            if (this.activity.connectToSelectedAp(this.activity)) {
                LogUtil.error("SpeakerSearchingInApActivity", "phoneToSpeaker()成功");
                // The 30-second timeoutTask is armed before the wait and removed once the SSID is
                // seen as connected.
                this.activity.handler.postDelayed(this.activity.timeoutTask, 30000);
                // Busy-waits until the phone has joined the speaker's access point
                while (!NetworkUtils.isConnectedTo(this.activity, this.activity.pendingSsid)) {
                    LogUtil.info("SpeakerSearchingInApActivity", "waiting ap connected");
                }
                LogUtil.error("SpeakerSearchingInApActivity", "AP Connected");
                this.activity.handler.removeCallbacks(this.activity.timeoutTask);
                this.activity.handler.sendMessage(this.activity.handler.obtainMessage(3));
                this.activity.paused = true;
            } else {
                LogUtil.error("SpeakerSearchingInApActivity", "连接到speaker ap失败");
                this.activity.paused = true;
            }
        }
    }
}
