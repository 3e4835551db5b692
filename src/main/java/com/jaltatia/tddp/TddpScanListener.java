package com.jaltatia.tddp;

import java.util.List;

/**
 * Callback that receives the list of information strings from the last scan.
 */
public interface TddpScanListener {
	public void onScanReply(List<String> lastScanInfo);
}
