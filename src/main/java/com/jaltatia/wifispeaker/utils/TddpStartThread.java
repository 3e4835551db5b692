/*
 * Worker thread that starts TddpClient for the given device MAC and IP when it is not already
 * running. It posts the success code when start returns 0 and the failure code otherwise, and
 * posts nothing if the client was already running.
 */
package com.jaltatia.wifispeaker.utils;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.tddp.TddpClient;

public class TddpStartThread extends Thread {

	private Handler handler;
	private String deviceMac, deviceIp;
	
	private final int MSG_START_SUCCESS = 318;
	private final int MSG_START_FAILED = 319;
	
	public TddpStartThread(String deviceMac, 
			  String deviceIp,
			  Handler handler
			  ) {
		this.deviceMac = deviceMac;
		this.deviceIp = deviceIp;
		this.handler = handler;
		
	}
	
	@Override
	public void run() {
		if (!TddpClient.isRunning()) { 	    // start tddp
			int res = TddpClient.start(deviceMac, deviceIp);
			if (res == 0)
				handler.sendMessage(Message.obtain(handler, MSG_START_SUCCESS));
			else
				handler.sendMessage(Message.obtain(handler, MSG_START_FAILED));
		}
	}
	
}
