/*
 * Downloads the update APK on a background thread and reports the result by broadcast. The target
 * folder, file name and URL come from VerInfoActivity.versionInfo.apkInfo. The download itself and
 * its progress notification are handled by the owning activity. A positive length sends
 * APK_DOWNLOAD_FINISH with the saved path, and anything else sends APK_DOWNLOAD_FAIL;
 * VerUpdateCompletedReceiver turns these into handler messages.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.content.Intent;

import java.io.File;

class ApkDownloadThread extends Thread {
    Context context;
    final VerInfoActivity activity;

    public ApkDownloadThread(VerInfoActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        // Runs at most one pass: downloadDone is set true at the end, and the caller clears it
        // before start. If it is already true, run returns at once.
        while (!activity.downloadDone) {
            String fileDir = VerInfoActivity.versionInfo.apkInfo
                                    .getFileDir();
            String fileName = VerInfoActivity.versionInfo.apkInfo
                                      .getFileName();

            // Folder and name are joined with "/". The same string is later sent as apk_path.
            File file = new File(fileDir + "/" + fileName);

            String serverFileUrl = VerInfoActivity.versionInfo.apkInfo
                                           .getDownloadUrl();
            activity.showDownloadNotification(context);

            try {
                long fileLength = activity.downloadFile(context, serverFileUrl, file,
                        activity.notificationManager, activity.notification);
                // The notification with id 0 is removed once downloadFile returns, whether it
                // succeeded or not. An exception skips this line.
                activity.notificationManager.cancel(0);

                // A length of 0 or less counts as failure. setPackage limits both broadcasts to
                // receivers in this app.
                if (fileLength > 0) {
                    Intent intent = new Intent("APK_DOWNLOAD_FINISH");
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("apk_path", fileDir + "/" + fileName);
                    activity.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("APK_DOWNLOAD_FAIL");
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                }
            } catch (Exception e) {
                // On an exception neither broadcast is sent, so listeners hear nothing about this
                // attempt.
                e.printStackTrace();
            }

            // Set even after a failure or exception, which ends the loop after one pass.
            activity.downloadDone = true;
        }
    }
}
