package com.jaltatia.wifispeaker;

import android.view.View;

import com.jaltatia.wifispeaker.utils.DeviceScanThread;

/**
 * Title: listener for scan restart (refresh) button
 */

class ScanRestartClickListener implements View.OnClickListener {
    final ScanDevice scanDevice;

    ScanRestartClickListener(ScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    @Override
    public void onClick(View v) {
        // Hidden so the refresh button cannot be tapped again while this scan runs.
        scanDevice.reSearchButton.setVisibility(View.INVISIBLE);
        //scan title bar view
        scanDevice.titleBar.updateViews(-1, -1, View.VISIBLE, R.string.str_scan_device_title_scan_done);
        scanDevice.searchingText.setText(scanDevice.getString(R.string.str_scan_device_title_scanning));

        scanDevice.searchingText.setVisibility(View.VISIBLE);

        //reset devices record info
        DeviceCache.clear();
        // Re-read after clearing so devices and the adapter use DeviceCache's current list.
        scanDevice.devices = DeviceCache.getDevices();
        scanDevice.deviceAdapter.notifyDataSetChanged();

        //start new scan
        scanDevice.scanHelper = new DeviceScanThread(scanDevice.handler, 5);
        // The old scanHelper reference is replaced, not stopped here; results arrive through
        // scanDevice.handler.
        scanDevice.scanHelper.start();

    }
}
