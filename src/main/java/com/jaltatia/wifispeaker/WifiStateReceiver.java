package com.jaltatia.wifispeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.jaltatia.wifispeaker.utils.LogUtil;

/**
 * Tells the main screen's handler (message 666) when the phone loses Wi-Fi: Wi-Fi switched off,
 * or the Wi-Fi network disconnected. The sticky broadcasts delivered on registering only report
 * the state at that moment and are ignored.
 */
class WifiStateReceiver extends BroadcastReceiver {

	private static final String TAG = "WifiStateReceiver";

	private final Handler handler;

	WifiStateReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (isInitialStickyBroadcast()) {
			return;
		}
		String action = intent.getAction();
		boolean lost = false;
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			lost = state == WifiManager.WIFI_STATE_DISABLED;
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			lost = info != null && info.getState() == NetworkInfo.State.DISCONNECTED;
		}
		if (lost) {
			LogUtil.error(TAG, "wifi disconnected");
			handler.sendMessage(handler.obtainMessage(MainActivity.MSG_DEVICE_OFFLINE));
		}
	}
}
