/*
 * Consumes every touch on the help animation's WebView by returning true, so the WebView's own
 * touch handling never runs.
 */
package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;

class HelpGifTouchListener implements View.OnTouchListener{

	HelpPagerAdapter adapter;
	
	HelpGifTouchListener(HelpPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
