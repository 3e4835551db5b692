package com.jaltatia.wifispeaker;

import android.view.View;

class ConnectFailTryListener implements View.OnClickListener {
    final ConnectFailDialog dialog;

    ConnectFailTryListener(ConnectFailDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Closes the dialog and ConnectingActivity, back to where the network and password were chosen.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.activity.finish();
    }
}
