package com.jaltatia.wifispeaker;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final WifiConfigInputActivity activity;

    CloseClickListener(WifiConfigInputActivity wifiConfigInputActivity1) {
        this.activity = wifiConfigInputActivity1;
    }

    /**
     * Closes the Wi-Fi input screen without saving anything.
     */
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
