/*
 * Acts on the logo screen's direct-connect result on the handler's thread. Code 1 opens
 * MainActivity with directConn set to true and closes the logo screen, code 0 falls back to
 * navigateNext, and any other code is ignored.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LogoHandler extends Handler {

	final LogoActivity activity;

	LogoHandler(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// 直连成功，跳转到MainActivity界面
			Intent mainActivityIntent = new Intent(activity,
					MainActivity.class);
			mainActivityIntent.putExtra("directConn", true);
			activity.startActivity(mainActivityIntent);
			// Finishing removes the logo screen so that Back from the main screen does not return
			// to it.
			activity.finish();
		} else if(msg.what == 0)
		{
			activity.navigateNext();
		}
	}
}
