/*
 * Leaves the connecting screen for MainActivity: sets the finishing and leaving flags, interrupts
 * and drops any live wait and STA connect threads, and removes the pending timeout and connect
 * runnables from both handlers before starting MainActivity with from_connect set to true.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

import com.jaltatia.wifispeaker.utils.LogUtil;

class FinishToMainClickListener implements View.OnClickListener {
    final ConnectingHandler handler;
    
    FinishToMainClickListener(ConnectingHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        handler.activity.finishing = true;
        // Interrupts only a thread that exists and is still running; the field is then cleared so
        // later checks see no thread.
        if (handler.activity.connectWaitThread != null && handler.activity.connectWaitThread.isAlive()) {
            handler.activity.connectWaitThread.interrupt();
            handler.activity.connectWaitThread = null;
        }
        handler.activity.leaving = true;
        if (handler.activity.staConnectThread != null && handler.activity.staConnectThread.isAlive()) {
            handler.activity.staConnectThread.interrupt();
            handler.activity.staConnectThread = null;
            LogUtil.error("ConnectingActivity", "WifiCheckingThread finish");
        }
        UpdateThread.handler.removeCallbacks(handler.activity.timeoutTask);
        ConnectingActivity.connectHandler.removeCallbacks(handler.activity.connectTimeoutRunnable);
        UpdateThread.handler.removeCallbacks(handler.activity.connectRunnable);
        Intent intent = new Intent(handler.activity, MainActivity.class);
        intent.putExtra("from_connect", true);
        handler.activity.startActivity(intent);
    }
}
