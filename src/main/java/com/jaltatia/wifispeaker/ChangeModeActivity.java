/*
 * Shows an animated GIF from the app assets in a WebView, with a Next button handled by
 * ChangeModeNextClickListener.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

public class ChangeModeActivity extends Activity {

	private Button nextButton;
	private WebView gifView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_mode);	
		
		gifView = (WebView) findViewById(R.id.my_gif);
		// The view uses a software layer and the screen background colour. Wide viewport with
		// overview mode scales the GIF to the view width, and touches on the view go to
		// ChangeModeTouchBlocker.
		gifView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		gifView.setBackgroundColor(this.getResources().getColor(R.color.background_color));
		WebSettings webSettings = gifView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		gifView.loadUrl("file:///android_asset/product.gif");
		gifView.setOnTouchListener(new ChangeModeTouchBlocker(ChangeModeActivity.this));
		nextButton = (Button) findViewById(R.id.chang_mode_next_btn);
		nextButton.setOnClickListener(new ChangeModeNextClickListener(ChangeModeActivity.this));
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy, so it is released together with the
		// activity.
		gifView.destroy();
		super.onDestroy();
	}
	
}
