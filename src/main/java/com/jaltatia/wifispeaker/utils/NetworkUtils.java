package com.jaltatia.wifispeaker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.jaltatia.wifispeaker.ConnectingActivity;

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
	 * The current SSID without its quotes, or "" when Wi-Fi is not connected.
	 */
	public static String connectedSsid(Context context) {
		if (!isWifiConnected(context)) {
			return "";
		}
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return ConnectingActivity.stripQuotes(wm.getConnectionInfo().getSSID());
	}

	public static boolean isConnectedTo(Context context, String ssid) {
		return isWifiConnected(context) && connectedSsid(context).equals(ssid);
	}
}
