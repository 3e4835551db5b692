/*
 * Runs a Wi-Fi scan off the UI thread. It first posts message 2 to the activity's handler, then
 * calls the activity's startScan.
 */
package com.jaltatia.wifispeaker;

import android.os.Message;

class ScanApThread extends Thread {
    final SpeakerSearchingInApActivity activity;

    ScanApThread(SpeakerSearchingInApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = this.activity.handler.obtainMessage();
        message.what = 2;
        message.sendToTarget();
        this.activity.startScan();
    }
}
