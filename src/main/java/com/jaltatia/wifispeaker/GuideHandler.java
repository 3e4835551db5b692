package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * “引导”界面消息处理器: 0 shows the guide's buttons, 1 (direct connect succeeded) opens the
 * control screen in direct mode. The posted WiFi check runs through it as a plain Runnable.
 */
class GuideHandler extends Handler {

	final GuideActivity activity;

	GuideHandler(GuideActivity activity) {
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
			activity.finish();
		} else if (msg.what == 0) {
			activity.setupViews();
		}
	}
}
