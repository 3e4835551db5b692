/*
 * Shows the result of a version-update check in MoreActivity's verUpdateText. Message 525 with
 * arg1 of 100, 200, 300, 400 or 500 selects one tip string, and any other what or arg1 value
 * leaves the text unchanged.
 */
package com.jaltatia.wifispeaker;

import android.os.Handler;
import android.os.Message;

class VersionUpdateHandler extends Handler{
	
	MoreActivity activity;
	
	VersionUpdateHandler(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 525: version update result, arg1 holds the result code
		if (msg.what == 525) {
			// The checks are separate ifs, but arg1 holds only one value, so at most one text is
			// set.
			if (msg.arg1 == 100) {
				activity.verUpdateText.setText(activity.getString(R.string.more_activity_ver_update_tip_bad_network));
			}
			if (msg.arg1 == 200) {
				activity.verUpdateText.setText(activity.getString(R.string.more_activity_ver_update_tip_bad_ver_info));
			}
			if (msg.arg1 == 300) {
				activity.verUpdateText.setText(activity.getString(R.string.more_activity_ver_update_tip_no_new_ver));
			}
			if (msg.arg1 == 400) {
				activity.verUpdateText.setText(activity.getString(R.string.more_activity_ver_update_tip_new_ver_dect));
			}
			if (msg.arg1 == 500) {
				activity.verUpdateText.setText(activity.getString(R.string.more_activity_ver_update_tip_unknow_error));
			}		
		}
		
	}

	
	
}
