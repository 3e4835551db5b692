/*
 * Turns ConnectingService's download-finished message into a system install prompt, started from
 * the service itself.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.jaltatia.wifispeaker.utils.LogUtil;

import java.io.File;

/**
 * ConnectingService's handler: message 222 (the APK download finished) opens Android's installer
 * for the file at apk_path.
 */
class ServiceHandler extends Handler {
    final ConnectingService service;

    ServiceHandler(ConnectingService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 222) {
            // A missing apk_path makes new File throw a NullPointerException.
            String apkPath = msg.getData().getString("apk_path");
            LogUtil.info("service", "install " + apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This MIME type routes the intent to the package installer.
            intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                    "application/vnd.android.package-archive");
            // Needed because a Service has no task of its own; starting an activity from it
            // without this flag fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        }
    }
}
