package com.jaltatia.wifispeaker;

import android.view.View;

import com.jaltatia.wifispeaker.utils.LogUtil;

/**
 * Used in the waiting-connected state. It calls connectWifi, shows the configured text with finish
 * disabled, and starts a StaStatusThread.
 */
class Phone2WifiClickListener implements View.OnClickListener {
    final ConnectingHandler holder;
    
    Phone2WifiClickListener(ConnectingHandler h) {
        holder = h;
    }
    
    @Override
    public void onClick(View v) {
        LogUtil.error("ConnectingActivity", "phone2wifi() statrt");
        holder.activity.connectWifi(holder.activity);
        holder.activity.finishButton.setEnabled(true);
        holder.activity.connectText.setText(holder.activity.getString(R.string.connecting_activity_tip_ing3)
                + ConnectingActivity.wifiSsid + holder.activity.getString(R.string.connecting_activity_tip_ing4));
        holder.activity.connect1Text.setText(holder.activity.getString(R.string.connecting1_activity_tip_ing1)
                + ConnectingActivity.wifiSsid + holder.activity.getString(R.string.connecting1_activity_tip_ing2));
        holder.activity.progressBar.setVisibility(View.INVISIBLE);
        holder.activity.reconfigText.setVisibility(View.INVISIBLE);
        holder.activity.reconfigButton.setVisibility(View.INVISIBLE);
        holder.activity.connectLogo.setVisibility(View.VISIBLE);
        holder.activity.finishButton.setText(holder.activity.getString(R.string.connecting_activity_btn_finish_text));
        holder.activity.finishButton.setEnabled(false);
        holder.activity.finishButton.setTextColor(holder.activity.getResources().getColor(R.color.list_choosed));
        holder.activity.finishButton.setBackgroundResource(R.drawable.corners_btn_un);
        // finishing is cleared before the thread starts, so the thread begins with it false.
        holder.activity.finishing = false;
        // A new thread is built each time, because a finished Thread cannot be started again.
        holder.activity.staStatusThread = new StaStatusThread(holder.activity);
        holder.activity.staStatusThread.start();
    }
}
