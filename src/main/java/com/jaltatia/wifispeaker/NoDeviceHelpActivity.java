/*
 * Shows help pages in a swipeable ViewPager, with three dot ImageViews below them. onCreate
 * inflates three help layouts into a list. That list goes to HelpPagerAdapter, and
 * HelpPageChangeListener, which gets this activity, is attached for page changes.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;

public class NoDeviceHelpActivity extends Activity {
	
	private ViewPager pager;
	WebView webView;
	float positionOffset = 0.0f;
	int pageIndex = 0;
	View firstPage;
	ArrayList pages;
	ImageView dot1, dot2, dot3;


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_device_dialog);
		pager = (ViewPager) findViewById(R.id.no_device_help_loop_view_pager);
		dot1 = (ImageView) findViewById(R.id.no_device_help_dian1_img);
		dot2 = (ImageView) findViewById(R.id.no_device_help_dian2_img);
		dot3 = (ImageView) findViewById(R.id.no_device_help_dian3_img);

		// Passing a null parent inflates each page detached. The adapter is the one that receives
		// these views.
		firstPage = getLayoutInflater().inflate(R.layout.layout_help1, null);

		pages = new ArrayList();
		pages.add(firstPage);
		// The list order is help1, help3, help2, so layout_help3 is shown as the second page and
		// layout_help2 as the third.
		View third_page = getLayoutInflater().inflate(R.layout.layout_help3,
				null);
		pages.add(third_page);
		View second_page = getLayoutInflater().inflate(R.layout.layout_help2,
				null);
		pages.add(second_page);
		
		// The adapter shares this same list instance. Index 0 is the first page swiped to.
		HelpPagerAdapter adapter = new HelpPagerAdapter(this, pages);

		HelpPageChangeListener pageChangeListener = new HelpPageChangeListener(this);

		pager.setAdapter(adapter);
		// The listener holds this activity, so it can reach the package-visible dot views and the
		// index fields.
		pager.setOnPageChangeListener(pageChangeListener);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

}
