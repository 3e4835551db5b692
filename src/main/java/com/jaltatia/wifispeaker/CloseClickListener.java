/*
 * Click listener that closes the WifiConfigInputActivity it was built with by calling finish on
 * it.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final WifiConfigInputActivity activity;

    CloseClickListener(WifiConfigInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
