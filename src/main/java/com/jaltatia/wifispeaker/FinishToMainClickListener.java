package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

import com.jaltatia.wifispeaker.utils.LogUtil;

class FinishToMainClickListener implements View.OnClickListener {
    final ConnectingHandler holder;
    
    FinishToMainClickListener(ConnectingHandler h) {
        holder = h;
    }
    
    /**
     * Sets finishing and leaving, stops the worker threads, removes pending callbacks, then opens
     * MainActivity with from_connect set to true.
     */
    @Override
    public void onClick(View v) {
        holder.activity.finishing = true;
        if (holder.activity.connectWaitThread != null && holder.activity.connectWaitThread.isAlive()) {
            holder.activity.connectWaitThread.interrupt();
            holder.activity.connectWaitThread = null;
        }
        holder.activity.leaving = true;
        if (holder.activity.staConnectThread != null && holder.activity.staConnectThread.isAlive()) {
            holder.activity.staConnectThread.interrupt();
            holder.activity.staConnectThread = null;
            LogUtil.error("ConnectingActivity", "WifiCheckingThread finish");
        }
        // Each callback must be removed from the handler it was posted on, which is why two
        // handlers are used here.
        UpdateThread.handler.removeCallbacks(holder.activity.timeoutTask);
        ConnectingActivity.connectHandler.removeCallbacks(holder.activity.connectTimeoutRunnable);
        UpdateThread.handler.removeCallbacks(holder.activity.connectRunnable);
        Intent intent = new Intent(holder.activity, MainActivity.class);
        intent.putExtra("from_connect", true);
        holder.activity.startActivity(intent);
    }
}
