/*
 * Pager adapter for WhyNotFoundActivity's guide pages. It serves views from a list fixed at
 * construction. When page 0 is created, it also sets up the activity's WebView to show a bundled
 * GIF. Each page object is the view itself, which is why isViewFromObject compares by identity.
 */
package com.jaltatia.wifispeaker;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;

class GuidePagerAdapter extends PagerAdapter {
    ArrayList views;
    int count;
    final WhyNotFoundActivity activity;

    public GuidePagerAdapter(WhyNotFoundActivity activity,
        ArrayList views) {
        this.activity = activity;
        this.views = views;
        // The count is taken once here, so views added to the list later are never paged.
        count = views.size();
    }

    /**
     * Nothing is removed from the container, so pages stay attached after the pager releases them.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // addView throws if the view already has a parent, and the exception is swallowed. A page
        // instantiated again therefore stays where it was.
        try {
            ((ViewPager) container).addView((View) views.get(position), 0);
        } catch (Exception e) {
        }

        // Page 0 is set up on every instantiation. The listener consumes all touches on the
        // WebView, and overview mode with a wide viewport scales the GIF to the view's width.
        if (position == 0) {
            Log.e("help", "pager1 instantiateItem");
            activity.webView = ((WebView) activity.page1View.findViewById(R.id.my_gif));
            activity.webView.setOnTouchListener(new ConsumeTouchListener(this));
            activity.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            activity.webView.setBackgroundColor(activity.getResources().getColor(
                    R.color.background_color));

            WebSettings settings = activity.webView.getSettings();
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            activity.webView.loadUrl("file:///android_asset/product.gif");
        }

        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
