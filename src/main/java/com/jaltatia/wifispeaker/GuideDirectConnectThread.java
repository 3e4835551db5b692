/*
 * Background thread that tries to start a TddpClient session to a fixed address with no MAC. It
 * reports the result to the guide activity's guideHandler: message 1 on a zero return and message
 * 0 otherwise.
 */
package com.jaltatia.wifispeaker;

import com.jaltatia.tddp.TddpClient;
import com.jaltatia.wifispeaker.utils.LogUtil;

class GuideDirectConnectThread extends Thread {

	final GuideActivity activity;

	GuideDirectConnectThread(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	    // 连接固定IP地址设备
	    int ret = TddpClient.start(null, "192.168.100.1");
	    
	    // A zero return is taken as success; only then is the static guideShown flag set, and it
	    // is set before message 1 is queued.
	    if(ret ==0)
        {
	        LogUtil.error(GuideActivity.TAG, "TddpClient.start成功，直连");
	        GuideActivity.guideShown = true;
	        activity.guideHandler.sendMessage(activity.guideHandler
                    .obtainMessage(1));
        }
	    else
	    {
	        activity.guideHandler.sendMessage(activity.guideHandler
                    .obtainMessage(0));
	    }
	}
    
    
}
