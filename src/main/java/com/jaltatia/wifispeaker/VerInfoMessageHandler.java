/*
 * Shows version-check results on VerInfoActivity's latest-version label. Only what code 525 is
 * handled, and arg1 chooses the status string added after the label prefix. For 400 the label
 * shows the latest version name and the activity's download dialog opens. Any other arg1 leaves
 * the label unchanged.
 */
package com.jaltatia.wifispeaker;

import android.os.Handler;
import android.os.Message;

class VerInfoMessageHandler  extends Handler {
    final VerInfoActivity activity;

    VerInfoMessageHandler(VerInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Each arg1 test is a separate if, but the values are distinct, so at most one branch
        // runs.
        if (msg.what == 525) {
            // 100 selects the bad-network tip string.
            if (msg.arg1 == 100) {
                VerInfoActivity.latestVerText.setText(activity.getString(
                        R.string.ver_info_activity_latest_ver_text) +
                    activity.getString(R.string.more_activity_ver_update_tip_bad_network));
            }

            // 200 selects the bad-version-info tip string.
            if (msg.arg1 == 200) {
                VerInfoActivity.latestVerText.setText(activity.getString(
                        R.string.ver_info_activity_latest_ver_text) +
                    activity.getString(R.string.more_activity_ver_update_tip_bad_ver_info));
            }

            // 300 selects the no-new-version tip string.
            if (msg.arg1 == 300) {
                VerInfoActivity.latestVerText.setText(activity.getString(
                        R.string.ver_info_activity_latest_ver_text) +
                    activity.getString(R.string.more_activity_ver_update_tip_no_new_ver));
            }

            // VerInfoActivity.versionInfo and its update info must be set before a 400 arrives,
            // since this branch reads the version name from them. For example, prefix plus "2.1"
            // shows the new version.
            if (msg.arg1 == 400) {
                VerInfoActivity.latestVerText.setText(activity.getString(
                        R.string.ver_info_activity_latest_ver_text) +
                    VerInfoActivity.versionInfo.getUpdateInfo().getLatestVersion().versionName);
                activity.downloadDialog.show();
            }

            // 500 selects the unknown-error tip string.
            if (msg.arg1 == 500) {
                VerInfoActivity.latestVerText.setText(activity.getString(
                        R.string.ver_info_activity_latest_ver_text) +
                    activity.getString(R.string.more_activity_ver_update_tip_unknow_error));
            }
        }
    }
}
