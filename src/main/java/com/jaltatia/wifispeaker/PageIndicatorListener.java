/*
 * Keeps WhyNotFoundActivity's two indicator dots in step with the guide pager. Only page selection
 * matters, so the scroll callbacks are empty.
 */
package com.jaltatia.wifispeaker;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageIndicatorListener implements OnPageChangeListener {
    final WhyNotFoundActivity activity;

    PageIndicatorListener(WhyNotFoundActivity activity) {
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
        // The selected page's dot gets dian2 and the other gets dian1. Any position other than 0
        // or 1 leaves both dots unchanged.
        if (position == 0) {
            activity.dotImage1.setImageResource(R.drawable.dian2);
            activity.dotImage2.setImageResource(R.drawable.dian1);
        } else if (position == 1) {
            activity.dotImage1.setImageResource(R.drawable.dian1);
            activity.dotImage2.setImageResource(R.drawable.dian2);
        }
    }
}
