/*
 * Click handler that the title bar attaches to its visible back arrow. A click finishes the
 * context it was given, so that context must be an Activity or the cast fails.
 */
package com.jaltatia.wifispeaker.custom_widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Listener of leftArrow widget
 *
 */
class TitleBarBackListener implements View.OnClickListener {
	
	final TitleBar titleBar;
	final Context context;
	
	
	TitleBarBackListener(TitleBar titleBar, Context context) {
		
		this.titleBar = titleBar;
		this.context = context;
	}

	@Override
	public void onClick(View arg0) {
		((Activity) context).finish();
  	}
}
