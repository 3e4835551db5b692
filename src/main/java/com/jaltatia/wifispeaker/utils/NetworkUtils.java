package com.jaltatia.wifispeaker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi state, read straight from the system services. Background threads poll
 * these in loops.
 */
public class NetworkUtils {

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifiInfo != null && wifiInfo.isConnected();
	}

	public static boolean isWifiEnabled(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wm.isWifiEnabled();
	}

	/**
	 * True when Wi-Fi is connected and the current SSID, without its quotes, equals ssid.
	 */
	public static boolean isConnectedTo(Context context, String ssid) {
		if (!isWifiConnected(context)) {
			return false;
		}
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		String curSsid = wm.getConnectionInfo().getSSID();
		if (curSsid != null && curSsid.length() >= 2 && curSsid.startsWith("\"")
				&& curSsid.endsWith("\"")) {
			curSsid = curSsid.substring(1, curSsid.length() - 1);
		}
		return curSsid != null && curSsid.equals(ssid);
	}
}
