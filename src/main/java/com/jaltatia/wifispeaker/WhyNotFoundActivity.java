/*
 * Shows two help pages in a ViewPager. Both are inflated from layouts, put into a list and handed
 * to GuidePagerAdapter, while PageIndicatorListener receives page changes for the two dot images.
 * The title bar's back arrow is wired to FinishClickListener2.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jaltatia.wifispeaker.custom_widgets.TitleBar;

import java.util.ArrayList;

public class WhyNotFoundActivity extends Activity {
	private ViewPager viewPager;
	private TitleBar titleBar;
	ArrayList pages;
	ImageView dotImage1;
	WebView webView; 
	ImageView dotImage2;
	View page1View;

    @Override
    protected void onDestroy() {
            Log.e("whynotfound", "onDestroy");
            webView.destroy();
            super.onDestroy();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_why_not_found);
		
		titleBar = (TitleBar) findViewById(R.id.why_not_found_title_bar);
		viewPager = (ViewPager) findViewById(R.id.why_not_found_loop_view_pager);
		dotImage1 = (ImageView) findViewById(R.id.why_not_found_dian1_img);

		dotImage2 = (ImageView) findViewById(R.id.why_not_found_dian2_img);
		titleBar.setLeftArrowListener(new FinishClickListener2(this));
		// 加载ViewPager
		page1View = getLayoutInflater().inflate(R.layout.layout_why_not_found_1,null);
		
		// The order of this list is the page order: page1View is index 0 and the second layout is
		// index 1.
		pages = new ArrayList();
		// 填充到ViewPager的数据适配器
		pages.add(page1View);
		pages.add(getLayoutInflater().inflate(R.layout.layout_why_not_found_2, null));
		
		PagerAdapter adapter = new GuidePagerAdapter(this, pages);

		viewPager.setAdapter(adapter);
		// Registered after setAdapter; the listener gets a reference to this activity for access
		// to its dot images.
		viewPager.setOnPageChangeListener(new PageIndicatorListener(this));

		
	}
	
}
