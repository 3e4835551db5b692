/*
 * Timeout action posted with a delay by connection screens. When it runs it shows a toast, sends
 * message 517 to a handler if one is set, and starts either SpeakerSearchingInApActivity or
 * ScanDevice. context, handler and tipText are static, so each constructor overwrites them for all
 * instances. At run time the values seen are those of the last construction that set them.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.jaltatia.wifispeaker.utils.LogUtil;

public class TimeOutRunnable implements Runnable {
    public static Context context;
    public static Handler handler;
    private static String tag = "TimeOutThread";
    public static String tipText;
    /**
     * The only per-instance state: true starts SpeakerSearchingInApActivity, and false starts
     * ScanDevice.
     */
    public boolean isConfig = true;

    /**
     * callerTag is only logged.
     */
    public TimeOutRunnable(Context context, boolean isConfig, String tips, String callerTag) {
        LogUtil.error("TimeOutRunnable", callerTag);
        TimeOutRunnable.context = context;
        this.isConfig = isConfig;
        tipText = tips;
    }

    /**
     * Does not touch handler, so a handler set by an earlier five-argument construction stays in
     * effect.
     */
    public TimeOutRunnable(Context context, boolean isConfig, String tips) {
        TimeOutRunnable.context = context;
        this.isConfig = isConfig;
        tipText = tips;
    }

    /**
     * Leaves tipText as the last constructor set it. If none set it, the default toast is used.
     */
    public TimeOutRunnable(Context context, boolean isConfig) {
        TimeOutRunnable.context = context;
        this.isConfig = isConfig;
    }

    public TimeOutRunnable(Context context, Handler currentHandler, String tips, boolean isConfig, String callerTag) {
        LogUtil.error("TimeOutRunnable", callerTag);
        TimeOutRunnable.context = context;
        handler = currentHandler;
        tipText = tips;
        this.isConfig = isConfig;
    }

    public TimeOutRunnable(Context context) {
        TimeOutRunnable.context = context;
    }

    @Override
    public void run() {
        LogUtil.error(tag, "isConfig=" + this.isConfig);
        // A null tipText falls back to the toast_wifi_unconnected string.
        if (tipText == null) {
            LogUtil.error(tag, "Toast=" + context.getString(R.string.toast_wifi_unconnected));
            Toast.makeText(context, context.getString(R.string.toast_wifi_unconnected), Toast.LENGTH_LONG).show();
        } else {
            LogUtil.error(tag, "Toast tips=" + tipText);
            Toast.makeText(context, tipText, Toast.LENGTH_LONG).show();
        }
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(517));
        }
        if (this.isConfig) {
            context.startActivity(new Intent(context, SpeakerSearchingInApActivity.class));
        } else {
            context.startActivity(new Intent(context, ScanDevice.class));
        }
    }
}
