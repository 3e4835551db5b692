package com.jaltatia.tddp;

/**
 * Callback for one reply or notify, carrying its packet type, command code, error code, sequence
 * number and results.
 */
public interface TddpReplyListener {
	public void onReply(int type, int cmd, int errorCode, int expectedAckNum, Object[] results);
}
