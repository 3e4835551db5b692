/*
 * Opens SpeakerSearchingInApActivity from ScanDevice when clicked; ScanDevice is not finished and
 * no custom transition is set.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

/**
 * Title: spk connection click listener
 */

class SpeakerSearchingClickListener implements View.OnClickListener {
    final ScanDevice scanDevice;

    SpeakerSearchingClickListener(ScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(scanDevice, SpeakerSearchingInApActivity.class);
        scanDevice.startActivity(i);
    }
}
