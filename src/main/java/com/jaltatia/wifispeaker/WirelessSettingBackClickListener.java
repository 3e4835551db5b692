/*
 * Closes the wireless setting screen by finishing WirelessSettingActivity when the back control is
 * tapped.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class WirelessSettingBackClickListener implements View.OnClickListener {
    final WirelessSettingActivity activity;
    
    WirelessSettingBackClickListener(WirelessSettingActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
