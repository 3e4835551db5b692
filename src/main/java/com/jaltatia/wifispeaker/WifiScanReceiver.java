/*
 * Rebuilds SpeakerSearchingInApActivity's speaker list from a wifi scan broadcast. The system
 * results go to pendingResults, and those whose SSID starts with a fixed prefix are copied into
 * scanResults, with repeated SSIDs dropped. The outcome goes to the activity's handler as what 1.
 * GetSuccess is false for an empty list, or true after the adapter receives the list, and
 * SearchHandler turns this into visible views.
 */
package com.jaltatia.wifispeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.jaltatia.wifispeaker.utils.LogUtil;

/**
 * Title: wifi network scan receive task
 */

class WifiScanReceiver extends BroadcastReceiver {
    final SpeakerSearchingInApActivity activity;

    WifiScanReceiver(SpeakerSearchingInApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only scan-result broadcasts are handled; any other action is ignored.
        if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
            LogUtil.error("BroadcastReceiver", "wifi list refresh");
            activity.titleBar.getProg().setVisibility(View.INVISIBLE);

            activity.pendingResults.clear();
            // pendingResults now refers to the list from getScanResults, and scanResults is
            // emptied so this pass rebuilds it from scratch.
            activity.pendingResults = activity.wifiManager.getScanResults();
            activity.scanResults.clear();
            // With wifi disabled nothing is sent, so SearchHandler is not told and the adapter
            // keeps its earlier items.
            if (activity.wifiManager.isWifiEnabled()) {
                for (int i = 0; i < activity.pendingResults.size(); i++) {
                    LogUtil.error("ApScan", "wifiListItems.ssid=" + ((ScanResult) activity.pendingResults.get(i)).SSID);
                    if (((ScanResult) activity.pendingResults.get(i)).SSID.startsWith("TP-LINK_MUSIC")) {
                        // The first match is added directly; later ones are compared by SSID with
                        // every kept entry, so matching results X, Y, X keep only X and Y, the
                        // first seen of each name.
                        if (activity.scanResults.size() != 0) {
                            boolean notListed = true;
                            for (int j = 0; j < activity.scanResults.size(); j++) {
                                if (((ScanResult) activity.pendingResults.get(i)).SSID.equals(((ScanResult) activity.scanResults.get(j)).SSID)) {
                                    notListed = false;
                                }
                            }
                            if (notListed) {
                                activity.scanResults.add(activity.pendingResults.get(i));
                            }
                            LogUtil.error("ApScan", "speakerListItems.size=" + activity.scanResults.size());
                        } else {
                            LogUtil.error("ApScan", "speakerListItems first add ssid="
                                    + ((ScanResult) activity.pendingResults.get(i)).SSID);
                            activity.scanResults.add(activity.pendingResults.get(i));
                            LogUtil.error("ApScan", "speakerListItems.size=" + activity.scanResults.size());
                        }
                    }
                }
                // An empty list sends GetSuccess false, which SearchHandler shows as the searching
                // text with the rescan button.
                if (activity.scanResults.size() == 0) {
                    Message msg = activity.handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putBoolean("GetSuccess", false);
                    msg.setData(b);
                    msg.what = 1;
                    msg.sendToTarget();
                } else {
                    activity.adapter.updateItems(activity.scanResults);
                    Message msg = activity.handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putBoolean("GetSuccess", true);
                    msg.setData(b);
                    msg.what = 1;
                    msg.sendToTarget();
                }
            }
        }
    }
}
