/*
 * Worker thread that runs one TddpClient device scan for the given number of rounds and then posts
 * a single message to the handler: the done code if the thread was not interrupted, otherwise the
 * interrupted code.
 */
package com.jaltatia.wifispeaker.utils;

import android.os.Handler;
import android.os.Message;

import com.jaltatia.tddp.TddpClient;

public class DeviceScanThread extends Thread {

	private Handler handler;
	private int rounds;
	private final int MSG_SCAN_DONE = 316;
	private final int MSG_SCAN_INTERRUPTED = 333;

    public boolean running=true;
	
	public DeviceScanThread(Handler handler, int rounds) {
		this.handler = handler;
		this.rounds = rounds;
        running=true;

	}
	
	@Override
	public void run() {
		while (running) {
				LogUtil.error("ScanThread", "ScanThread run");
				TddpClient.scanDevices(rounds);
								
				if (!isInterrupted())
					handler.sendMessage(Message.obtain(handler, MSG_SCAN_DONE));	
				else 
					handler.sendMessage(Message.obtain(handler, MSG_SCAN_INTERRUPTED));
            // Clearing the flag ends the loop after this single pass.
            running=false;
		}
	}
	

}
