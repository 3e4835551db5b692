package com.jaltatia.wifi.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Reads the SSID of the Wi-Fi network the phone is on.
 */
public class WifiInfoHelper {

	private final WifiManager wifiManager;

	public WifiInfoHelper(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The SSID as the system reports it, usually in double quotes; callers strip them.
	 */
	public String getSsid() {
		return wifiManager.getConnectionInfo().getSSID();
	}
}
