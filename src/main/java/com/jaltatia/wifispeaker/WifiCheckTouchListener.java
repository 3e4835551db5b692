package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.jaltatia.wifispeaker.utils.NetworkUtils;

/**
 * Title: wifi connection check listener
 */

class WifiCheckTouchListener implements View.OnTouchListener {
    final ScanDevice scanDevice;

    WifiCheckTouchListener(ScanDevice scanDevice) {
        this.scanDevice = scanDevice;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Runs on every touch: touchInterceptEnabled becomes true whenever wifi is down and false
        // otherwise.
        if(!NetworkUtils.isWifiConnected(scanDevice)){
            scanDevice.container.touchInterceptEnabled = true;
            Toast.makeText(scanDevice, scanDevice.getString(R.string.toast_wifi_un_connected), Toast.LENGTH_SHORT).show();
        }else{
            scanDevice.container.touchInterceptEnabled = false;
        }
        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
