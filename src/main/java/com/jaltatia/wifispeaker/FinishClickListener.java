/*
 * Closes the ScanDevice screen by calling its finish method when the attached view is clicked.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

/**
 * Title: listener for finish button
 */

class FinishClickListener implements View.OnClickListener {
    final ScanDevice scanDevice;

    FinishClickListener(ScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    @Override
    public void onClick(View v) {
        scanDevice.finish();
    }
}
