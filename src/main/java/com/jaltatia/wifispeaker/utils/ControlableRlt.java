/*
 * RelativeLayout whose touch interception is switched at runtime by a public flag. While the flag
 * is true the layout claims each gesture from its children; while it is false, children receive
 * the gestures.
 */
package com.jaltatia.wifispeaker.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ControlableRlt extends RelativeLayout {
	public boolean touchInterceptEnabled = true;

	public ControlableRlt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ControlableRlt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlableRlt(Context context) {
		super(context);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The base call still runs, but its result is ignored so only the flag decides.
		super.onInterceptTouchEvent(ev);
		return touchInterceptEnabled;
	}
}
