package com.jaltatia.tddp;

/**
 * Runnable that holds one reply's values so they can be delivered later to TddpClient's static
 * reply listener.
 */
final class ReplyTask implements Runnable {
	
	final int type;
	final int errCode;
	final int responseSequence;
	final int transferCode;
	final Object[] args;
	
	ReplyTask(int type, int errCode, int responseSequence, int transferCode,  Object[] args){
		this.type = type;
		this.errCode = errCode;
		this.responseSequence = responseSequence;
		this.transferCode = transferCode;
		this.args = args;
	}

	@Override
	public void run() {
		TddpClient.sOnReceivedTddpReplyListener.onReply(this.type, this.errCode, this.responseSequence, this.transferCode, this.args);
	}
}
