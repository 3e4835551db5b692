/*
 * Touch listener for the drawer's search-new-speaker row. Press and move tint drawerAddLayout, and
 * release resets all three drawer rows to the normal background and opens
 * SpeakerSearchingInApActivity.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 搜索新音箱选项单击监听器
 */
class MainSpeakerSearchTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	MainSpeakerSearchTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 触摸处理
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.drawerAddLayout.setBackgroundResource(R.color.color_light_bg);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 消化这类事件
			activity.drawerAddLayout.setBackgroundResource(R.color.color_light_bg);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 启动添加新音箱界面
			activity.drawerUpdateLayout.setBackgroundResource(R.color.background_color);
			activity.drawerAddLayout.setBackgroundResource(R.color.background_color);
			activity.drawerAboutLayout.setBackgroundResource(R.color.background_color);
			
			Intent speakerSearchingInApActivityIntent = new Intent(activity,
					SpeakerSearchingInApActivity.class);
			// from_main is set to true so the search screen is told it was opened from this
			// screen.
			speakerSearchingInApActivityIntent.putExtra("from_main", true);
			activity.startActivity(speakerSearchingInApActivityIntent);
		}
		// Returning true consumes every event, so the view's own click handling never runs and the
		// search screen opens only on ACTION_UP.
		return true;
	}
}
