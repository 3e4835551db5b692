/*
 * Background thread run for the logo screen that starts a TddpClient session to a fixed address
 * with no MAC. It tells the activity's delayHandler the result: message 1 on a zero return and
 * message 0 otherwise.
 */
package com.jaltatia.wifispeaker;

import com.jaltatia.tddp.TddpClient;
import com.jaltatia.wifispeaker.utils.LogUtil;

class LogoDirectConnectThread extends Thread {

	final LogoActivity activity;

	LogoDirectConnectThread(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	    // 连接固定IP地址设备
	    int ret = TddpClient.start(null, "192.168.100.1");
	    
	    if(ret ==0)
        {
	        LogUtil.error(LogoActivity.TAG, "TddpClient.start成功，直连");
	        // The static wifiReady flag is set before message 1 is sent, so it is already true
	        // when the handler processes that message.
	        LogoActivity.wifiReady = true;
	        activity.delayHandler.sendMessage(activity.delayHandler
                    .obtainMessage(1));
        }
	    else
	    {
	        activity.delayHandler.sendMessage(activity.delayHandler
                    .obtainMessage(0));
	    }
	}
    
    
}
