/*
 * Supplies NoDeviceHelpActivity's help ViewPager from a fixed list of page views passed in at
 * construction. pageCount is read once there, so later changes to the list are not seen.
 * instantiateItem adds each page to the pager and returns the view itself as the page key. For
 * page 0 it also sets up the activity's WebView from firstPage to load an asset GIF, and
 * HelpGifTouchListener swallows touches on that WebView.
 */
package com.jaltatia.wifispeaker;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;

class HelpPagerAdapter extends PagerAdapter {

	NoDeviceHelpActivity activity;
	
	ArrayList pages = null;
	int pageCount = 0;
    public HelpPagerAdapter(NoDeviceHelpActivity activity,
			ArrayList pages) {
		this.activity = activity;
		this.pages = pages;
		this.pageCount = this.pages.size();
	}

	@Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is the page view itself, so comparing by identity matches a view to its
        // page.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Any exception from addView is swallowed, and the page is still returned below.
        try {
            ((ViewPager) container).addView((View) pages.get(position), 0);
        } catch (Exception e) {
        }
        if (position == 0) {
            Log.e("help", "pager1 instantiateItem");

            activity.webView = (WebView) activity.firstPage.findViewById(R.id.my_gif);
            activity.webView.setOnTouchListener(new HelpGifTouchListener(this));
            activity.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            activity.webView.setBackgroundColor(
                    activity.getResources()
                            .getColor(R.color.background_color)
            );

            WebSettings webSettings = activity.webView.getSettings();
            // Wide viewport together with overview mode makes the GIF content scale to the
            // WebView's width.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            activity.webView.loadUrl("file:///android_asset/power_open.gif");
        }
        return pages.get(position);
    }
}
