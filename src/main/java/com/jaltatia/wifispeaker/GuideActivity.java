/*
 * Shows a guide animation and, three seconds after a normal launch, checks whether the phone is
 * joined to a speaker's own WiFi network. The activity is its own Runnable: onCreate posts it to
 * guideHandler, and run calls checkWifiConnected. That method either starts
 * GuideDirectConnectThread or sends message 0 to guideHandler. A normal launch also starts
 * ConnectingService, while a launch with the from_connect extra binds the scan and add buttons
 * directly instead. setupViews binds alternative button listeners and may open ScanDevice based on
 * a stored preference.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;

public class GuideActivity extends Activity implements Runnable{
	static String TAG = "GuideActivity";
	
	/**
	 * Static flag. checkWifiConnected returns its current value right after starting
	 * GuideDirectConnectThread, before that thread has done any work.
	 */
	public static boolean guideShown = false;
	
	private WebView guideGifView;
	private ImageView speakerImage;
	private Button scanButton;
	private Button addButton;
	
	Handler guideHandler = new GuideHandler(GuideActivity.this);
	
	private boolean checkWifiConnected() {
		// run ignores this return value. The outcome reaches the UI through guideHandler message 0
		// or through the started thread.
		boolean result = false;
		if (!NetworkUtils.isWifiEnabled(this)) {
            LogUtil.error(TAG, "wifi模块未打开");
            guideHandler.sendMessage(guideHandler.obtainMessage(0));
            result = false;
        } else {
            // getSSID reports the name in quotes, so stripQuotes is applied before the prefix
            // test. A null SSID would become "not found" and fail that test.
            String curSsid = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
            curSsid = ConnectingActivity.stripQuotes(curSsid);
            LogUtil.error(TAG, "ssid="+curSsid);
            if (curSsid.startsWith("TP-LINK_MUSIC_")) { //如果拥有音箱默认前缀
                GuideDirectConnectThread thread = new GuideDirectConnectThread(this);
            	thread.start();
                result = guideShown;
            } else {
                LogUtil.error(TAG, "ssid不正确，非直连");
                guideHandler.sendMessage(guideHandler.obtainMessage(0));
                result = false;
            }
        }
		return result;
	}
	
	public void setupViews() {
		speakerImage.setVisibility(View.INVISIBLE);
		guideGifView.setVisibility(View.VISIBLE);
		scanButton.setOnClickListener(new GuideScanDeviceAltClickListener(this));
		addButton.setOnClickListener(new GuideConfigReadyAltClickListener(this));
		
		// The "Use" preference defaults to "first", which does nothing more. "more" opens
		// ScanDevice with APP_COMING_MORE_EXTRA set to true, and any other value is only logged.
		String str = this.getSharedPreferences("tplink_wifispeaker", MODE_PRIVATE).getString("Use", "first");
		if (!str.equals("first")) {
			if (str.equals("more")) {
				Intent intent = new Intent (GuideActivity.this, ScanDevice.class);
				intent.putExtra("APP_COMING_MORE_EXTRA", true);
				startActivity(intent);
			} else {
				LogUtil.error(TAG, "sp error!");
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		//设置为禁止响应返回按钮时，APP切换至后台运行
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
		Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The activity is not finished; it only moves behind the launcher.
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		LogUtil.error(TAG, "onCreate");
		Intent intent = getIntent();
		// When the launch carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes before
		// setContentView and every view field stays null, which is why onDestroy checks
		// guideGifView.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
		    finish();
		} else {
    		setContentView(R.layout.layout_guide);
    		
            guideGifView = (WebView) findViewById(R.id.guide_speaker_gif);  
    		speakerImage = (ImageView) findViewById(R.id.guide_speaker);
    		scanButton = (Button) findViewById(R.id.guide_scan);
    		addButton = (Button) findViewById(R.id.guide_add);
    		
    		
    		guideGifView.setOnTouchListener(new GuideTouchConsumer(GuideActivity.this));
    		
    		// A software layer, the screen background colour, and wide viewport with overview mode
    		// size the asset GIF to the view.
    		guideGifView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
    		guideGifView.setBackgroundColor(this.getResources().getColor(R.color.background_color));
    		WebSettings webSettings = guideGifView.getSettings();
    		
    		webSettings.setUseWideViewPort(true);
    		webSettings.setLoadWithOverviewMode(true);
    		guideGifView.loadUrl("file:///android_asset/guide_background_3x.gif");
    		
    		//check extra
            if (this.getIntent().hasExtra("from_connect")) {
                LogUtil.error(TAG, "FROM_CONNECT_EXTRA");
                speakerImage.setVisibility(View.INVISIBLE);
                guideGifView.setVisibility(View.VISIBLE);
                // With from_connect, the buttons use GuideScanDeviceClickListener and
                // GuideConfigReadyClickListener. No WiFi check is scheduled and the service is not
                // started.
                scanButton.setOnClickListener(new GuideScanDeviceClickListener(GuideActivity.this));
                addButton.setOnClickListener(new GuideConfigReadyClickListener(GuideActivity.this));
            } else {
                // 3秒后检查WiFi连接
                guideHandler.postDelayed(this, 3000);
                //start service
                startService(new Intent(GuideActivity.this, ConnectingService.class));
            }
		}
	}
	
	@Override
	protected void onDestroy() {
		LogUtil.error(TAG, "onDestroy");
		// The view is null when onCreate finished early.
		if (guideGifView != null) {
			guideGifView.destroy();
		}
		super.onDestroy();
	}

	@Override
    protected void onResume() {
        LogUtil.error(TAG, "onResume");
        super.onResume();
    }
	@Override
	protected void onStop() {
		LogUtil.error(TAG, "onStop");
		super.onStop();
	}

	@Override
	public void run() {
		// Runs on guideHandler's thread when the 3000 ms delay ends.
		checkWifiConnected();
	}
	
}
