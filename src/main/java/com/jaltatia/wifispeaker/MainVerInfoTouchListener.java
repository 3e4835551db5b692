/*
 * Touch listener for the drawer's version-info row. Press and move tint drawerUpdateLayout, and
 * release resets all three drawer rows to the normal background and opens VerInfoActivity.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 版本信息选项单击监听器
 */
class MainVerInfoTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	MainVerInfoTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 触摸处理
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only drawerUpdateLayout is tinted; the other two rows are left as they are until
			// release.
			activity.drawerUpdateLayout.setBackgroundResource(R.color.color_light_bg);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 消化这类事件
			activity.drawerUpdateLayout.setBackgroundResource(R.color.color_light_bg);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 启动版本信息界面
			activity.drawerUpdateLayout.setBackgroundResource(R.color.background_color);
			activity.drawerAddLayout.setBackgroundResource(R.color.background_color);
			activity.drawerAboutLayout.setBackgroundResource(R.color.background_color);
			activity.startActivity(new Intent(activity, VerInfoActivity.class));
		}
		// Returning true consumes the whole gesture, so no click listener on this view is
		// triggered and the screen opens only from ACTION_UP.
		return true;
	}
}
