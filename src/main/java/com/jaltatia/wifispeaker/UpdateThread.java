/*
 * Background thread with its own Looper. Its static handler, a TddpCommandHandler, receives
 * speaker commands such as the rename message. setCurrentDevice stores the current device's MAC
 * and IP in static fields, so every sender shares one target.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.wifispeaker.utils.LogUtil;

public class UpdateThread extends Thread {
    public static Context context;
    public static String currentIp;
    public static String currentMac;
    public static Handler handler;
    static String tag = "UpdateThread";

    public UpdateThread(Context context) {
        UpdateThread.context = context;
    }

    public static void setCurrentDevice(String mac, String ip) {
        LogUtil.error(tag, "setCurrentDevice");
        currentMac = mac;
        currentIp = ip;
        LogUtil.info(tag, "CurrentDeivceMac=" + currentMac);
        LogUtil.info(tag, "CurrentDeivceIp=" + currentIp);
    }

    @Override
    public void run() {
        LogUtil.error(tag, "UpdateThread");
        // handler is assigned only after prepare and stays null until this thread runs, so callers
        // that read it earlier get null.
        Looper.prepare();
        handler = new TddpCommandHandler(this);
        // loop blocks until the looper quits, which keeps the thread alive to process messages.
        Looper.loop();
    }
}
