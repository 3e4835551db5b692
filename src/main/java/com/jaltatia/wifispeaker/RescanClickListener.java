/*
 * When clicked with wifi enabled, restarts the access point scan, hiding the list and showing the
 * title bar progress; with wifi off it only shows a toast.
 */
package com.jaltatia.wifispeaker;

import android.view.View;
import android.widget.Toast;

/**
 * Title: rescan button click listener
 */

class RescanClickListener implements View.OnClickListener {
    final SpeakerSearchingInApActivity activity;

    RescanClickListener(SpeakerSearchingInApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.wifiManager.isWifiEnabled()) {
            activity.apListView.setVisibility(View.GONE);
            activity.titleBar.getProg().setVisibility(View.VISIBLE);
            // A Thread can be started only once, so the old worker is interrupted and a new
            // ScanApThread is created and started.
            activity.scanWorker.interrupt();
            activity.scanWorker = new ScanApThread(activity);
            activity.scanWorker.start();
        } else {
            Toast.makeText(activity,
                    activity.getString(R.string.toast_wifi_un_enable), Toast.LENGTH_SHORT).show();
        }
    }
}
