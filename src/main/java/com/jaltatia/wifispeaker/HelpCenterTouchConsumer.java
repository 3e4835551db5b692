/*
 * Touch listener for the help screen that reports every event as handled, so the view's own touch
 * and click handling never runs.
 */
package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;

class HelpCenterTouchConsumer implements View.OnTouchListener {

	final HelpCenterActivity activity;

	HelpCenterTouchConsumer(HelpCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// 消化所有触摸事件
		return true;
	}
}
