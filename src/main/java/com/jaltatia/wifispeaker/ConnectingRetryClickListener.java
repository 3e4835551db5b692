/*
 * Retries the connection wait: starts a fresh ConnectWaitThread and puts the screen back into its
 * in-progress look, with the progress bar shown and the finish button hidden, disabled and greyed.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class ConnectingRetryClickListener implements View.OnClickListener {
    final ConnectingActivity activity;
    
    ConnectingRetryClickListener(ConnectingActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // A new thread object is made on each tap because a Thread can only be started once.
        activity.connectWaitThread = new ConnectWaitThread(activity, activity);
        activity.connectWaitThread.start();
        activity.connectLogo.setVisibility(View.INVISIBLE);
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.connectText.setText(activity.getString(R.string.connecting_activity_tip_ing1) + ConnectingActivity.wifiSsid);
        activity.finishButton.setVisibility(View.INVISIBLE);
        activity.finishButton.setEnabled(false);
        activity.finishButton.setTextColor(activity.getResources().getColor(R.color.list_choosed));
        activity.finishButton.setBackgroundResource(R.drawable.corners_btn_un);
    }
}
