/*
 * Touch listener for the guide page that returns true from onTouch for every event, so the view's
 * own onTouchEvent, and with it click handling, never runs.
 */
package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;

/**
 * 引导页触摸事件消化器，通过{@link #onTouch(android.view.View, MotionEvent)}返回true消化掉触摸事件。
 */
class GuideTouchConsumer implements View.OnTouchListener {

	final GuideActivity activity;

	GuideTouchConsumer(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 返回true告诉系统：我处理过了
		return true;
	}
}
