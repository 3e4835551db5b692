package com.jaltatia.wifi.connect;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Finds and rejoins a network the phone already has a configuration for.
 */
public class WifiConnector {

    /**
     * Security of a network as one of OPEN, WEP, PSK or EAP.
     */
    public static class Security {
        private static final String OPEN = "OPEN";
        private static final String WEP = "WEP";
        private static final String PSK = "PSK";
        private static final String EAP = "EAP";

        /**
         * Reads the security from the scan result's capabilities, e.g. "[WPA2-PSK-CCMP][ESS]".
         */
        public static String getSecurity(ScanResult result) {
            String cap = result.capabilities;
            if (cap == null) {
                return OPEN;
            }
            if (cap.contains("WEP")) {
                return WEP;
            }
            if (cap.contains("PSK")) {
                return PSK;
            }
            if (cap.contains("EAP")) {
                return EAP;
            }
            return OPEN;
        }

        private static String getSecurity(WifiConfiguration config) {
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return PSK;
            }
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return EAP;
            }
            if (config.wepKeys != null && config.wepKeys[0] != null) {
                return WEP;
            }
            return OPEN;
        }
    }

    /**
     * @return the saved configuration with the scan result's SSID and the given security, or null
     */
    public static WifiConfiguration getExistingConfig(WifiManager wifiManager, ScanResult result, String security) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        String ssid = "\"" + result.SSID + "\"";
        for (WifiConfiguration config : configs) {
            if (ssid.equals(config.SSID) && Security.getSecurity(config).equals(security)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Enables the saved network alone, then reassociates or reconnects.
     */
    public static boolean connectToConfigured(Context context, WifiManager wifiManager, WifiConfiguration config,
            boolean reassociate) {
        if (!wifiManager.enableNetwork(config.networkId, true)) {
            return false;
        }
        if (reassociate) {
            return wifiManager.reassociate();
        }
        return wifiManager.reconnect();
    }
}
