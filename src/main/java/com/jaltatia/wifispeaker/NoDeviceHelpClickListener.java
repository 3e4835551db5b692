/*
 * Opens NoDeviceHelpActivity from ScanDevice when clicked, with a custom transition.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

/**
 * Title: listener that opens the 'no device' help screen
 */

class NoDeviceHelpClickListener implements View.OnClickListener {
    final ScanDevice scanDevice;

    NoDeviceHelpClickListener(ScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    @Override
    public void onClick(View v) {

        Intent i = new Intent(scanDevice, NoDeviceHelpActivity.class);
        scanDevice.startActivity(i);
        // Called right after startActivity so the new screen enters with why_come_in while the old
        // one uses the nothing animation.
        scanDevice.overridePendingTransition(R.anim.why_come_in, R.anim.nothing);
    }
}
