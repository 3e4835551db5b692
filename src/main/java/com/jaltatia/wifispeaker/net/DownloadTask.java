package com.jaltatia.wifispeaker.net;

import android.os.Handler;

import com.jaltatia.wifispeaker.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

/**
 * Asks the update server for the latest app version (the document app/version.xml with the
 * elements versionName and apk) and compares it with the installed one. On a newer version it
 * fills the ApkStorage first. Then it sends message what with arg1: 100 the server could not be
 * reached, 200 the version info is missing or unreadable, 300 no newer version, 400 a newer
 * version, 500 any other error.
 */
public class DownloadTask extends Thread {

    private static final String TAG = "DownloadTask";
    private final ApkStorage storage;
    private final Handler handler;
    private final int what;

    public DownloadTask(ApkStorage storage, Handler handler, int what) {
        this.storage = storage;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void run() {
        int result;
        try {
            result = check();
        } catch (RuntimeException e) {
            LogUtil.error(TAG, "version check failed: " + e);
            result = 500;
        }
        handler.sendMessage(handler.obtainMessage(what, result, 0));
    }

    private int check() {
        String appDir = ApkStorage.serverUrl() + "/app/";
        String xml;
        try {
            xml = ApkStorage.fetch(appDir + "version.xml");
        } catch (IOException e) {
            LogUtil.error(TAG, "update server unreachable: " + e);
            return 100;
        }
        if (xml == null) {
            return 200;
        }
        String versionName;
        String apk;
        int[] latest;
        try {
            Map<String, String> fields = VersionState.readFields(xml);
            versionName = fields.get("versionName");
            apk = fields.get("apk");
            latest = parseVersion(versionName);
        } catch (Exception e) {
            LogUtil.error(TAG, "version info unreadable: " + e);
            return 200;
        }
        if (apk == null || apk.length() == 0) {
            return 200;
        }
        if (!isNewer(latest, parseVersion(storage.installedVersionName))) {
            return 300;
        }
        storage.apkInfo.fileName = apk;
        storage.apkInfo.downloadUrl = appDir + apk;
        ApkStorage.Version version = new ApkStorage.Version();
        version.versionName = versionName;
        storage.getUpdateInfo().latestVersion = version;
        return 400;
    }

    private static int[] parseVersion(String name) {
        String[] parts = name.trim().split("\\.");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return numbers;
    }

    // Missing parts count as 0, so 1.0 and 1.0.0 are equal.
    private static boolean isNewer(int[] latest, int[] installed) {
        for (int i = 0; i < Math.max(latest.length, installed.length); i++) {
            int a = i < latest.length ? latest[i] : 0;
            int b = i < installed.length ? installed[i] : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}
