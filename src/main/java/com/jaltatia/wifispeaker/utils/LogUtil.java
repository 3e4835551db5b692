/*
 * Logging helpers where only error writes output, to Android's error log, replacing a null tag.
 */
package com.jaltatia.wifispeaker.utils;

import android.util.Log;

public class LogUtil {

	public static void debug(String TAG, String log) {
	}
	
	public static void info(String TAG,String log){
	}
	
	public static void error(String TAG,String log){
		if (TAG==null) TAG="Wi-Fi Speaker";
		Log.e(TAG, log);
	}

}
