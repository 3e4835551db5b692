/*
 * Bundles one reply's fields into a Runnable that forwards them unchanged to a listener when run.
 */
package com.jaltatia.tddp;

final class ReplyTask implements Runnable {
	
	final int type;
	final int cmd;
	final int errorCode;
	final int expectedAckNum;
	final Object[] results;
	
	ReplyTask(int type, int cmd, int errorCode, int expectedAckNum,  Object[] results){
		this.type = type;
		this.cmd = cmd;
		this.errorCode = errorCode;
		this.expectedAckNum = expectedAckNum;
		this.results = results;
	}

	@Override
	public void run() {
		// The static listener is read at run time, so whichever listener is set then receives the
		// reply.
		TddpClient.sOnReceivedTddpReplyListener.onReply(this.type, this.cmd, this.errorCode, this.expectedAckNum, this.results);
	}
}
