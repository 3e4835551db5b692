/*
 * Swallows every touch on the view it is attached to: returning true marks each event as consumed,
 * so the view's own touch handling never runs.
 */
package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;

class ChangeModeTouchBlocker implements View.OnTouchListener {
    final ChangeModeActivity activity;
    
    ChangeModeTouchBlocker(ChangeModeActivity act) {
        activity = act;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
