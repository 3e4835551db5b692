package com.jaltatia.tddp;

import java.util.List;

/**
 * Runnable that hands a captured device list to TddpClient's static scan listener.
 */
final class ScanReplyTask implements Runnable {
	
	final List deviceList;
	
	ScanReplyTask(List deviceList){
		this.deviceList = deviceList;
	}

	@Override
	public void run() {
		TddpClient.sOnReceivedTddpScanReplyListener.onScanReply(this.deviceList);
	}
	
}
