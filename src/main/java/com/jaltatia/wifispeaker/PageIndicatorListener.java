package com.jaltatia.wifispeaker;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class PageIndicatorListener implements OnPageChangeListener {
    final WhyNotFoundActivity activity;

    PageIndicatorListener(WhyNotFoundActivity whyNotFoundActivity1) {
        this.activity = whyNotFoundActivity1;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Two-dot indicator: dian2 marks the selected page and dian1 the other. Positions above 1
     * leave both dots unchanged.
     */
    @Override
    public void onPageSelected(int arg0) {
        if (arg0 == 0) {
            activity.dotImage1.setImageResource(R.drawable.dian2);
            activity.dotImage2.setImageResource(R.drawable.dian1);
        } else if (arg0 == 1) {
            activity.dotImage1.setImageResource(R.drawable.dian1);
            activity.dotImage2.setImageResource(R.drawable.dian2);
        }
    }
}
