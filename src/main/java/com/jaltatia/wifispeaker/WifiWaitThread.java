/*
 * Waits on its own thread until NetworkUtils reports wifi connected, then sends message 318 to
 * ScanDevice's handler. The loop re-checks with no pause and ends only on connection; if wifi is
 * already up, the message goes out at once.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;

import com.jaltatia.wifispeaker.utils.NetworkUtils;

/**
 * Title: wifi status wait thread
 */

class WifiWaitThread extends Thread{
    final ScanDevice scanDevice;
    Context context;

    public WifiWaitThread(ScanDevice scanDevice, Context context)
    {
        this.context = context;
        this.scanDevice = scanDevice;
    }

    @Override
    public void run()
    {
        while(!NetworkUtils.isWifiConnected(context))
        {

        }
        scanDevice.handler.sendMessage(scanDevice.handler.obtainMessage(318));
    }
}
