/*
 * Horizontal scroll view holding a LinearLayout with two children: a left menu sized screenWidth
 * minus menuWidth, and a content view one screen wide. Scroll position 0 exposes the left menu,
 * and maxOffset exposes the content. Releasing a drag snaps to whichever end is nearer, and the
 * menu methods scroll there programmatically. All instances share the static menuClosed flag.
 */
package com.jaltatia.wifispeaker.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.jaltatia.wifispeaker.StyleableAttrs;

public class SlidingMenu extends HorizontalScrollView {

	private ViewGroup leftMenu, contentView;
	/**
	 * menuWidth stays 128 px unless the three-argument constructor reads the rightPadding
	 * attribute; the two-argument constructor reads no attributes.
	 */
	private int screenWidth, menuWidth = 128, halfOffset, maxOffset;
	private boolean measured;
	/**
	 * Static, so every SlidingMenu instance and any other class see one shared value.
	 */
	public static boolean menuClosed;
	public boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		this(context, null, 0);

	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = getScreenWidth(context);
		
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		screenWidth = getScreenWidth(context);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				StyleableAttrs.SlidingMenu, defStyleAttr, 0);
		int count = a.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case StyleableAttrs.SlidingMenu_rightPadding:
				menuWidth = a.getDimensionPixelSize(attr,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 50f,
								getResources().getDisplayMetrics()));
				break;
			}
		}
		a.recycle();
	}

	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public void closeMenu() {
		if (!menuClosed) {
			this.smoothScrollTo(0, 0);
			menuClosed = true;
		}

	}

	@SuppressLint("NewApi")
	public void applyMenuState(boolean close){
		// Unlike toggleMenu, this ignores slidingEnabled. The open branch also jumps straight to
		// maxOffset rather than waiting for the smooth scroll.
		if(close) {this.invalidate();closeMenu();}
		else {this.invalidate();openMenu();setScrollX(maxOffset);}
	}
	
	public void openMenu() {
		this.smoothScrollTo(maxOffset, 0);
		menuClosed = false;

	}

	public void toggleMenu() {
		if (!slidingEnabled)
			return;
		if (menuClosed)
			openMenu();
		else
			closeMenu();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting lets children handle touches first; this view only gets events its
		// children do not consume.
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// On each changed layout the view jumps back to maxOffset, the content position. Setting
		// measured freezes the child widths set in onMeasure.
		if (changed) {
			this.scrollTo(maxOffset, 0);
			measured = true;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!measured) {
			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			leftMenu = (ViewGroup) wrapper.getChildAt(0);
			contentView = (ViewGroup) wrapper.getChildAt(1);

			// Example: a 1080 px screen with a 128 px menuWidth gives maxOffset 952 and halfOffset
			// 476.
			maxOffset = screenWidth - menuWidth;
			halfOffset = maxOffset / 2;

			leftMenu.getLayoutParams().width = maxOffset;
			contentView.getLayoutParams().width = screenWidth;

		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int scrollX = getScrollX();
		boolean handled = false;
		if (slidingEnabled) {
			super.onTouchEvent(ev);
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// When menuClosed is false, a press to the right of the left sixth is refused. On
				// a 1080 px screen that is x > 180.
				if (ev.getX() > screenWidth / 6 && !menuClosed) {
					return false;
				}

				break;
			case MotionEvent.ACTION_UP:
				// Release snaps to the nearer end. With halfOffset 476, a scrollX of 500 goes to
				// 952 and sets menuClosed false, while 400 goes to 0.
				if (scrollX > halfOffset) {
					this.smoothScrollTo(maxOffset, 0);
					menuClosed = false;
				} else {
					this.smoothScrollTo(0, 0);
					menuClosed = true;
				}

				break;

			}
			handled = true;

		}
		return handled;

	}

}
