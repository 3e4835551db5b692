/*
 * Handles a tap on a scanned access point. It records the SSID both in shared preferences and on
 * the activity, then starts an ApConnectThread to join it.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

class ApItemClickListener implements AdapterView.OnItemClickListener {
    final SpeakerSearchingInApActivity activity;

    ApItemClickListener(SpeakerSearchingInApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("device_info_sharedpreferences", Context.MODE_PRIVATE).edit();
        editor.putString("SPEAKER_SSID", ((ScanResult) this.activity.scanResults.get(position)).SSID);
        // commit writes synchronously, so the SSID is stored before the connection attempt begins.
        editor.commit();
        this.activity.pendingSsid = ((ScanResult) this.activity.scanResults.get(position)).SSID;
        this.activity.selectedResult = (ScanResult) this.activity.scanResults.get(position);
        // paused must be cleared before start, or ApConnectThread's loop would exit at once
        // without trying.
        this.activity.paused = false;
        this.activity.connectThread = new ApConnectThread(this.activity);
        this.activity.connectThread.start();
    }
}
