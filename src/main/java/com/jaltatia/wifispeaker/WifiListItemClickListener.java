/*
 * Saves the tapped network and the selected speaker's MAC and IP to device_info_sharedpreferences,
 * then opens the next step: networks with encryptType 0 go straight to ConnectingActivity with an
 * empty password, and others go to WifiPasswordInputActivity with their type stored.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.tddp.TPWifiScanResult;

class WifiListItemClickListener implements AdapterView.OnItemClickListener {
    final WifiConnectedListActivity activity;
    
    WifiListItemClickListener(WifiConnectedListActivity act) {
        activity = act;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        SharedPreferences.Editor edit = activity.getSharedPreferences("device_info_sharedpreferences", Context.MODE_PRIVATE).edit();
        // selectedDevice is static and must be set before an item is tapped, since its mac and ip
        // are read here unconditionally.
        edit.putString("SPEAKER_MAC", WifiConnectedListActivity.selectedDevice.mac);
        edit.putString("SPEAKER_IP", WifiConnectedListActivity.selectedDevice.ip);
        edit.putString("connect_wifi_ssid", ((TPWifiScanResult)activity.wifiList.get(pos)).ssid);
        edit.putString("connect_wifi_encoding", ((TPWifiScanResult)activity.wifiList.get(pos)).encoding);
        if (((TPWifiScanResult)activity.wifiList.get(pos)).encryptType == 0) {
            edit.putInt("connect_wifi_password_type", 0);
            edit.putString("connect_wifi_password", "");
            // commit runs before startActivity so the stored values are written before the next
            // screen starts.
            edit.commit();
            activity.startActivity(new Intent(activity, ConnectingActivity.class));
        } else {
            edit.putInt("connect_wifi_password_type", ((TPWifiScanResult)activity.wifiList.get(pos)).encryptType);
            edit.commit();
            activity.startActivity(new Intent(activity, WifiPasswordInputActivity.class));
        }
    }
}
