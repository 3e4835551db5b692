/*
 * Drives the connecting screen's views from messages posted to it, dispatching on msg.what: 41 and
 * 42 show the fail and connect dialogs, 43 swaps the connect task for a timeout once the access
 * point closes, 44 shows the waiting-connected controls, and 45 shows the configured result. As a
 * Handler it runs each message on the looper of the thread that constructed it, and it reads and
 * writes fields of the ConnectingActivity it holds. The click listeners it creates keep this
 * handler only to reach that activity.
 */
package com.jaltatia.wifispeaker;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltatia.wifispeaker.utils.LogUtil;

class ConnectingHandler extends Handler {
    final ConnectingActivity activity;
    
    ConnectingHandler(ConnectingActivity act) {
        activity = act;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each value has its own if; the values are distinct, so a message runs one branch at
        // most, and unknown values do nothing.
        if (msg.what == 42) {
        	activity.connectDialog.show();
        }
        if (msg.what == 41) {
            LogUtil.error("ConnectingActivity", "MSG_PHONE2WIFI_ERROR  mStaConnectFailDialog.show()");
            activity.failDialog.show();
        }
        // Acts only while the connection is neither finished nor already marked ap-closed; setting
        // apClosed below turns any later 43 into a no-op, so the timeout is scheduled once.
        if (msg.what == 43
                && ((!activity.connectFinished) && !activity.apClosed)) {
            LogUtil.error("ConnectingActivity", "ap has close");
            // Cancels connectRunnable on UpdateThread.handler and starts a 10 * 1000 = 10000 ms
            // timeout on connectHandler instead.
            UpdateThread.handler.removeCallbacks(activity.connectRunnable);
            ConnectingActivity.connectHandler.postDelayed(activity.connectTimeoutRunnable, 10 * 1000);
            activity.apClosed = true;
        }
        // Reveals the reconfigure and confirm controls, enables both buttons, and wires finish to
        // Phone2WifiClickListener and reconfigure to BackToWifiListClickListener.
        if (msg.what == 44) {
            LogUtil.error("ConnectingActivity", "MSG_WAITING_CONNECTED");
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.reconfigText.setVisibility(View.VISIBLE);
            activity.reconfigButton.setVisibility(View.VISIBLE);
            activity.finishButton.setVisibility(View.VISIBLE);
            activity.connect1Text.setVisibility(View.VISIBLE);
            activity.connectText.setText(activity.getString(R.string.connecting_activity_tip_connect));
            activity.connect1Text.setText(activity.getString(R.string.connecting_activity_tip_connect1));
            activity.finishButton.setEnabled(true);
            activity.reconfigButton.setEnabled(true);
            activity.finishButton.setBackgroundResource(R.drawable.corners);
            activity.finishButton.setTextColor(activity.getResources().getColor(R.color.background_color));
            activity.finishButton.setText(activity.getString(R.string.connecting_activity_btn_ok_text));
            activity.finishButton.setOnClickListener(new Phone2WifiClickListener(this));
            activity.reconfigButton.setOnClickListener(new BackToWifiListClickListener(this));
        }
        // Builds the success text around the static wifiSsid, as tip_ing3 + ssid + tip_ing4, and
        // makes finish return to MainActivity through FinishToMainClickListener.
        if (msg.what == 45) {
            LogUtil.error("ConnectingActivity", "已经配置好speaker");
            activity.connectText.setText(activity.getString(R.string.connecting_activity_tip_ing3)
                    + ConnectingActivity.wifiSsid + activity.getString(R.string.connecting_activity_tip_ing4));
            activity.connect1Text.setText(activity.getString(R.string.connecting1_activity_tip_ing1)
                    + ConnectingActivity.wifiSsid + activity.getString(R.string.connecting1_activity_tip_ing2));
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.connectLogo.setVisibility(View.VISIBLE);
            activity.finishButton.setVisibility(View.VISIBLE);
            activity.connect1Text.setVisibility(View.VISIBLE);
            activity.finishButton.setText(activity.getString(R.string.connecting_activity_btn_finish_text));
            activity.finishButton.setEnabled(true);
            activity.finishButton.setBackgroundResource(R.drawable.corners);
            activity.finishButton.setTextColor(activity.getResources().getColor(R.color.background_color));
            activity.finishButton.setOnClickListener(new FinishToMainClickListener(this));
        }
    }
}
