/*
 * Keeps NoDeviceHelpActivity's pageIndex and its three indicator dots in step with the help
 * ViewPager: the selected page's dot gets dian2 and the other two get dian1. Scroll callbacks are
 * ignored, and positions outside 0 to 2 change nothing.
 */
package com.jaltatia.wifispeaker;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

class HelpPageChangeListener implements ViewPager.OnPageChangeListener{
	
	NoDeviceHelpActivity activity;
	
	HelpPageChangeListener(NoDeviceHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// For example, selecting position 1 sets pageIndex to 1 and gives dian2 only to dot2.
		if (position == 0) {
			activity.pageIndex = 0;
			activity.dot1.setImageResource(R.drawable.dian2);
			activity.dot2.setImageResource(R.drawable.dian1);
			activity.dot3.setImageResource(R.drawable.dian1);

			LayoutInflater inflater = activity.getLayoutInflater();
			inflater.inflate(R.layout.layout_help1, null);
		} else if (position == 1) {
			activity.pageIndex = 1;
			activity.dot1.setImageResource(R.drawable.dian1);
			activity.dot2.setImageResource(R.drawable.dian2);
			activity.dot3.setImageResource(R.drawable.dian1);
		} else if (position == 2) {
			activity.pageIndex = 2;
			activity.dot1.setImageResource(R.drawable.dian1);
			activity.dot2.setImageResource(R.drawable.dian1);
			activity.dot3.setImageResource(R.drawable.dian2);
		}
	}

}
