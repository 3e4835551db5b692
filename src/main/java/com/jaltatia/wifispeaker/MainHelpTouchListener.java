/*
 * Touch listener for the drawer's help row. Press and move tint drawerAboutLayout as feedback.
 * Release resets all three drawer rows to the normal background and opens HelpCenterActivity.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 帮助选项单击监听器
 */
class MainHelpTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	MainHelpTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 触摸处理
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The tinted row is drawerAboutLayout, which is one of the three rows reset on
			// release.
			activity.drawerAboutLayout.setBackgroundResource(R.color.color_light_bg);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 消化这类事件
			activity.drawerAboutLayout.setBackgroundResource(R.color.color_light_bg);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 启动帮助界面
			activity.drawerUpdateLayout.setBackgroundResource(R.color.background_color);
			activity.drawerAddLayout.setBackgroundResource(R.color.background_color);
			activity.drawerAboutLayout.setBackgroundResource(R.color.background_color);
			
			activity.startActivity(new Intent(activity, HelpCenterActivity.class));
		}
		// Returning true consumes every event, so the view's own click handling never runs and the
		// help screen opens only from the ACTION_UP branch.
		return true;
	}
}
