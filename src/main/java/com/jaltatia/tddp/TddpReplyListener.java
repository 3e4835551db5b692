package com.jaltatia.tddp;

/**
 * Callback for one reply, carrying its type, error code, sequence, transfer code and results.
 */
public interface TddpReplyListener {
	public void onReply(int replyType, int errCode, int responseSeqence, int transferCode, Object[] results);
}
