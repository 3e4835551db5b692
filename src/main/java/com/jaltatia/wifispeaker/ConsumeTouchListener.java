/*
 * Touch listener that reports every touch as handled by returning true. GuidePagerAdapter sets it
 * on the guide page's WebView.
 */
package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final GuidePagerAdapter adapter;

    ConsumeTouchListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
