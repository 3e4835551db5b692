/*
 * Shows which Wi-Fi network the phone is on before the user moves on. When the screen is opened
 * for a direct-connected device, it shows a fixed direct-connection message instead. The
 * direct-connect flag from the launching intent decides both the next button's label and the
 * network text. The next-button and back listeners each receive this activity.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.jaltatia.wifi.helper.WifiInfoHelper;
import com.jaltatia.wifispeaker.custom_widgets.TitleBar;

public class WirelessSettingActivity extends Activity {

	private TitleBar titleBar;

	private TextView connectedWifiText;

	private Button nextButton;

	private WifiInfoHelper wifiInfoHelper;

	/**
	 * MainSoundEffectClickListener uses this same key string for one of its intent extras.
	 */
	private final String directConnectKey = "current_device_direct_connect";

	boolean directConnect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wireless_setting);
		titleBar = (TitleBar) findViewById(R.id.wireless_setting_title_bar);
		connectedWifiText = (TextView) findViewById(R.id.wireless_setting_connected_wifi);
		nextButton = (Button) findViewById(R.id.wireless_setting_next_btn);

		// The field's initial false is passed as the default, so a missing extra means non-direct
		// mode.
		directConnect = getIntent().getBooleanExtra(directConnectKey,
				directConnect);

		wifiInfoHelper = new WifiInfoHelper(
				WirelessSettingActivity.this);

		// Direct mode replaces both texts with fixed strings. The wifiInfoHelper SSID is read only in
		// the other branch, with quotes stripped for display.
		if (directConnect) {
			nextButton
					.setText(R.string.wireless_setting_activity_next_btn_direct);
			connectedWifiText
					.setText(R.string.wireless_setting_activity_connected_wifi_direct);
		} else {
			// The non-direct mode uses a different label resource for the next button than the
			// direct mode does.
			nextButton.setText(R.string.wireless_setting_activity_next_btn);
			connectedWifiText.setText(ConnectingActivity.stripQuotes(wifiInfoHelper.getSsid()));
		}

		// 下一步按钮监听器
		nextButton
				.setOnClickListener(new WirelessSettingNextClickListener(this));

		// 标题栏回退按钮监听器
		titleBar.getLeftArrow().setOnClickListener(
				new WirelessSettingBackClickListener(this));
	}
}
