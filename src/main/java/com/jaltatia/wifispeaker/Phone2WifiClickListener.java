/*
 * Bound to the finish button by ConnectingHandler's message 44, this moves the screen from waiting
 * to configured once the user confirms. The activity's connectWifi runs first, then the views swap
 * progress and reconfigure controls for the logo. Every view and flag is reached through the
 * handler's activity.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

import com.jaltatia.wifispeaker.utils.LogUtil;

/**
 * Used in the waiting-connected state. It calls connectWifi, shows the configured text with finish
 * disabled, and starts a StaStatusThread.
 */
class Phone2WifiClickListener implements View.OnClickListener {
    final ConnectingHandler handler;
    
    Phone2WifiClickListener(ConnectingHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onClick(View v) {
        LogUtil.error("ConnectingActivity", "phone2wifi() statrt");
        handler.activity.connectWifi(handler.activity);
        // The button is enabled here and disabled again below; the later setEnabled(false) is what
        // holds when onClick returns.
        handler.activity.finishButton.setEnabled(true);
        handler.activity.connectText.setText(handler.activity.getString(R.string.connecting_activity_tip_ing3)
                + ConnectingActivity.wifiSsid + handler.activity.getString(R.string.connecting_activity_tip_ing4));
        handler.activity.connect1Text.setText(handler.activity.getString(R.string.connecting1_activity_tip_ing1)
                + ConnectingActivity.wifiSsid + handler.activity.getString(R.string.connecting1_activity_tip_ing2));
        handler.activity.progressBar.setVisibility(View.INVISIBLE);
        handler.activity.reconfigText.setVisibility(View.INVISIBLE);
        handler.activity.reconfigButton.setVisibility(View.INVISIBLE);
        handler.activity.connectLogo.setVisibility(View.VISIBLE);
        handler.activity.finishButton.setText(handler.activity.getString(R.string.connecting_activity_btn_finish_text));
        handler.activity.finishButton.setEnabled(false);
        handler.activity.finishButton.setTextColor(handler.activity.getResources().getColor(R.color.list_choosed));
        handler.activity.finishButton.setBackgroundResource(R.drawable.corners_btn_un);
        // finishing is cleared before the new thread starts, undoing any true value left by
        // FinishToMainClickListener.
        handler.activity.finishing = false;
        handler.activity.staStatusThread = new StaStatusThread(handler.activity);
        handler.activity.staStatusThread.start();
    }
}
