/*
 * Shows a bundled help GIF in a WebView under a title bar. The title bar's left arrow and right
 * text each get their own listener, and touches on the WebView go to HelpCenterTouchConsumer. The
 * WebView is destroyed together with the activity.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jaltatia.wifispeaker.custom_widgets.TitleBar;
import com.jaltatia.wifispeaker.utils.LogUtil;

public class HelpCenterActivity extends Activity{

    private WebView helpWebView;
    private TitleBar titleBar;
    public final String helpUrl = "http://support.example/detail_article_2393.html";
    public final String gifUrl = "file:///android_asset/help_center_android.gif";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		
		helpWebView = (WebView) findViewById(R.id.android_help_gif);
		titleBar = (TitleBar) findViewById(R.id.help_center_title_bar);
		titleBar.setLeftArrowListener(new HelpCenterCloseListener(HelpCenterActivity.this));
		helpWebView.setOnTouchListener(new HelpCenterTouchConsumer(HelpCenterActivity.this));
		WebSettings webSettings = helpWebView.getSettings();
		// setLayerType exists only from Honeycomb on, so the software layer is set only on those
		// versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			helpWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		}
		helpWebView.setBackgroundColor(this.getResources().getColor(R.color.background_color));
		// From KitKat on, the GIF is scaled to the view width. Older versions use a
		// single-column layout with zoom disabled instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);	
		} else {
			webSettings.setSupportZoom(false);
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
		// The GIF is loaded only after the version-dependent settings above have been applied.
		helpWebView.loadUrl(gifUrl);
		titleBar.setRightTextListener(new HelpCenterRightTextListener (HelpCenterActivity.this));
		
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.error("HelpCenter", "onDestroy");
		// The WebView is destroyed before super.onDestroy.
		helpWebView.destroy();
		super.onDestroy();
	}
}
