package com.jaltatia.tddp;

import java.util.List;

/**
 * Callback that receives the list of devices found so far by a scan.
 */
public interface TddpScanListener {
	public void onScanReply(List<TPDevice> deviceList);
}
