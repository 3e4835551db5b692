/*
 * Turns the APK download broadcasts sent by ApkDownloadThread into Handler messages.
 * APK_DOWNLOAD_FINISH becomes what 222, carrying apk_path in its Bundle, and APK_DOWNLOAD_FAIL
 * becomes what 221.
 */
package com.jaltatia.wifispeaker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jaltatia.wifispeaker.utils.LogUtil;

public class VerUpdateCompletedReceiver extends BroadcastReceiver {
    private final String tag;
    private Handler handler;

    /**
     * A receiver the system instantiates needs this no-argument form. With it, handler stays null
     * and both actions are only logged.
     */
    public VerUpdateCompletedReceiver() {
        this.tag = "VerUpdateCompletedReceiver";
    }

    public VerUpdateCompletedReceiver(Handler handler) {
        this.tag = "VerUpdateCompletedReceiver";
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // action is used directly, so an intent without an action throws here. Each action is
        // tested separately, but only one can match.
        if (action.equals("APK_DOWNLOAD_FINISH")) {
            LogUtil.debug(this.tag, "下载成功");
            if (this.handler != null) {
                Message msg = this.handler.obtainMessage(222);
                Bundle bundle = new Bundle();
                // The path is copied into a new Bundle, so the handler reads it through getData.
                bundle.putString("apk_path", intent.getStringExtra("apk_path"));
                msg.setData(bundle);
                this.handler.sendMessage(msg);
            }
        }
        if (action.equals("APK_DOWNLOAD_FAIL")) {
            LogUtil.debug(this.tag, "下载失败");
            if (this.handler != null) {
                this.handler.sendMessage(this.handler.obtainMessage(221));
            }
        }
    }
}
