/*
 * Checks online for newer speaker firmware on a background thread and reports to the settings
 * activity's handler. It downloads a version XML keyed by the first word of deviceVer, parses it
 * into the activity's wifiApi and compares versions. It sends message 0 when an update exists and
 * message 1 with the version to store.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;

import com.jaltatia.wifispeaker.utils.LogUtil;

class VersionCheckThread extends Thread {
    final SpeakerSettingActivity activity;

    VersionCheckThread(SpeakerSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String newestVerNoFromXml;
        String xmlString = this.activity.speakerState.downloadVersionXml(this.activity, this.activity.firstWord(this.activity.deviceVer));
        // The parse result is kept on the activity as wifiApi, and null means no usable answer.
        this.activity.wifiApi = this.activity.speakerState.parseVersion(xmlString);
        if (this.activity.wifiApi != null) {
            // A status of 0 sends nothing, so neither the update tag nor the stored version
            // changes.
            if (this.activity.wifiApi.status != 0) {
                newestVerNoFromXml = this.activity.firstWord(this.activity.wifiApi.newestVersion);
                String currentVer = this.activity.firstWord(this.activity.deviceVer);
                LogUtil.error(SpeakerSettingActivity.TAG, "newestVerFromXml=" + newestVerNoFromXml);
                LogUtil.error(SpeakerSettingActivity.TAG, "currentVer=" + currentVer);
                LogUtil.error(SpeakerSettingActivity.TAG, "updateNeeded=" + this.activity.isNewerVersion(newestVerNoFromXml, currentVer));
                // Message 0 is queued before message 1 on the same handler, so the tag is shown
                // before the version is saved.
                if (this.activity.isNewerVersion(newestVerNoFromXml, currentVer)) {
                    Message msg = this.activity.handler.obtainMessage(0);
                    this.activity.handler.sendMessage(msg);
                }
                Message msgGetVersion = this.activity.handler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putString("newestVer", newestVerNoFromXml);
                msgGetVersion.setData(data);
                this.activity.handler.sendMessage(msgGetVersion);
            }
        } else {
            // With no parsed answer, the device's own current version is stored as the newest, so
            // the stored value matches the device's version.
            newestVerNoFromXml = this.activity.firstWord(this.activity.deviceVer);
            Message msgGetVersion = this.activity.handler.obtainMessage(1);
            Bundle data = new Bundle();
            data.putString("newestVer", newestVerNoFromXml);
            msgGetVersion.setData(data);
            this.activity.handler.sendMessage(msgGetVersion);
        }
    }
}
