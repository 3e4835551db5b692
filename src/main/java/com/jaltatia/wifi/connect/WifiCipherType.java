package com.jaltatia.wifi.connect;

/**
 * Security of a network the phone joins: open, WEP or WPA/WPA2 personal.
 */
public enum WifiCipherType {
    WIFICIPHER_NOPASS,
    WIFICIPHER_WEP,
    WIFICIPHER_WPA
}
