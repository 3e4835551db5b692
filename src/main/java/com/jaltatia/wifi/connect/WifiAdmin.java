package com.jaltatia.wifi.connect;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins the phone to a network through the system WifiManager: builds a configuration for an SSID
 * and password, adds it and enables it.
 */
public class WifiAdmin {
    private WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Turns Wi-Fi on when it is off, so that a network can be joined.
     */
    public void prepareConnection() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void startScan() {
        wifiManager.startScan();
    }

    /**
     * @param ssid the SSID without quotes
     * @param password ignored for WIFICIPHER_NOPASS
     */
    public WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            // 10 or 26 hex digits are a raw key; any other key is ASCII and is quoted.
            if ((password.length() == 10 || password.length() == 26) && password.matches("[0-9A-Fa-f]+")) {
                config.wepKeys[0] = password;
            } else {
                config.wepKeys[0] = "\"" + password + "\"";
            }
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        } else if (type == WifiCipherType.WIFICIPHER_WPA) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * Adds the configuration and enables it, dropping the current network.
     *
     * @return false when the network could not be added or enabled
     */
    public boolean connect(WifiConfiguration config) {
        int netId = wifiManager.addNetwork(config);
        if (netId == -1) {
            return false;
        }
        return wifiManager.enableNetwork(netId, true);
    }
}
