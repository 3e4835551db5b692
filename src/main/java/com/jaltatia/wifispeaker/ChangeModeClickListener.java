/*
 * Opens ChangeModeActivity from ChangWifiActivity when the bound view is clicked, passing no
 * extras and leaving the calling activity on the back stack.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class ChangeModeClickListener implements View.OnClickListener {
    final ChangWifiActivity activity;

    ChangeModeClickListener(ChangWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ChangeModeActivity.class);
        this.activity.startActivity(intent);
    }
}
