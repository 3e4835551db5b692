/*
 * Receives the results that VersionCheckThread posts and applies them to the settings activity. It
 * shows the update tag and stores the newest known version.
 */
package com.jaltatia.wifispeaker;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.wifispeaker.utils.LogUtil;

class HardwareVersionHandler extends Handler {
    final SpeakerSettingActivity activity;

    HardwareVersionHandler(SpeakerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 only reveals the update tag.
        if (msg.what == 0) {
            LogUtil.error(SpeakerSettingActivity.TAG, "MSG_HARDWARE_VER_UPDATE");
            this.activity.verUpdateTag.setVisibility(View.VISIBLE);
        }
        // Message 1 carries the version under newestVer and saves it in the activity's preferences
        // as speaker_hardware_info. Both checks run on every message, but each message matches at
        // most one of them.
        if (msg.what == 1) {
            LogUtil.error(SpeakerSettingActivity.TAG, "MSG_HARDWARE_VER_UPDATE");
            SharedPreferences.Editor editor = this.activity.prefs.edit();
            editor.putString("speaker_hardware_info", msg.getData().getString("newestVer"));
            editor.commit();
        }
    }
}
