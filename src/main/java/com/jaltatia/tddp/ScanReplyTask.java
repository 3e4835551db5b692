package com.jaltatia.tddp;

import java.util.List;

/**
 * Runnable that hands a captured scan list to TddpClient's static scan listener.
 */
final class ScanReplyTask implements Runnable {
	
	final List lastScanInfo;
	
	ScanReplyTask(List lastScanInfo){
		this.lastScanInfo = lastScanInfo;
	}

	@Override
	public void run() {
		TddpClient.sOnReceivedTddpScanReplyListener.onScanReply(this.lastScanInfo);
	}
	
}
