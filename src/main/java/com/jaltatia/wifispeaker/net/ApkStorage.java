package com.jaltatia.wifispeaker.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's update as the update server lists it: the latest version, where its APK is downloaded
 * from and the local file it is saved to. DownloadTask fills it in.
 * The server's base URL is the system property update.server, http://127.0.0.1:8080 when unset.
 */
public class ApkStorage {

    static final String SERVER_PROPERTY = "update.server";
    static final String DEFAULT_SERVER = "http://127.0.0.1:8080";

    public final ApkInfo apkInfo = new ApkInfo();
    private final UpdateInfo updateInfo = new UpdateInfo();
    final String installedVersionName;

    public ApkStorage(Context context, String installedVersionName) {
        this.installedVersionName = installedVersionName;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        apkInfo.fileDir = dir.getAbsolutePath();
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    static String serverUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    /**
     * GETs url and returns the body as UTF-8 text, or null when the server answers with anything
     * but 200. Throws IOException when the server cannot be reached or the body cannot be read.
     */
    static String fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(30 * 1000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int count;
                while ((count = is.read(buf)) > 0) {
                    out.write(buf, 0, count);
                }
                return out.toString("UTF-8");
            } finally {
                is.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    public static class ApkInfo {
        String fileDir;
        String fileName;
        String downloadUrl;

        public String getFileDir() {
            return fileDir;
        }

        public String getFileName() {
            return fileName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }

    public static class UpdateInfo {
        Version latestVersion;

        public Version getLatestVersion() {
            return latestVersion;
        }
    }

    public static class Version {
        public String versionName;
    }
}
