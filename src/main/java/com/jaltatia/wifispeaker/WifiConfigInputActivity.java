/*
 * Form for entering a Wi-Fi SSID and choosing a password type before connecting. Tapping the type
 * row opens a picker through OpenPasswordTypeClickListener. Its result, matched by
 * REQUEST_PASSWORD_TYPE, sets passwordType and the label, and the connect button hands the form to
 * SaveWifiConfigClickListener.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatia.wifispeaker.custom_widgets.TitleBar;

public class WifiConfigInputActivity extends Activity {

	EditText ssidEdit;
	TextView passwordTypeText;
	private TitleBar titleBar;
	private View passwordTypeBackground;
	Button connectButton;
	private String password = "";
	private int passwordType = 0; // 0:none  1:wep 2:wpa
	public final int REQUEST_PASSWORD_TYPE = 10086;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. A missing extra gives 0, which shows the "none" label. A
		// value other than 0, 1 or 2 is stored, but the previous label stays.
		switch (requestCode) {
		case REQUEST_PASSWORD_TYPE:
			passwordType = data.getIntExtra("connect_wifi_password_type", 0);
			if (passwordType == 0) {
				passwordTypeText.setText(getString(R.string.wifi_type_none));
			} else if (passwordType == 1) {
				passwordTypeText.setText(getString(R.string.wifi_type_wep));
			} else if (passwordType == 2) {
				passwordTypeText.setText(getString(R.string.wifi_type_wpa));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_config_input);
		titleBar = (TitleBar) findViewById(R.id.wifi_config_input_title_bar);
		ssidEdit = (EditText) findViewById(R.id.wifi_config_input_wifi_ssid_edit);
		passwordTypeText = (TextView) findViewById(R.id.wifi_config_input_wifi_password_type_text);
		connectButton = (Button) findViewById(R.id.wifi_password_input_connect_btn);
		passwordTypeBackground = findViewById(R.id.wifi_password_input_wifi_password_type_background);
		
		// The default label matches the initial passwordType of 0.
		passwordTypeText.setText(getString(R.string.wifi_type_none));
		passwordTypeBackground.setOnClickListener(new OpenPasswordTypeClickListener(this));
		connectButton.setOnClickListener(new SaveWifiConfigClickListener(this));
		
		// Caps input at 32 characters, the SSID length limit in 802.11. That limit is in bytes,
		// while LengthFilter counts characters.
		ssidEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
		ssidEdit.setHint(R.string.wifi_config_input_edit_hint);
		ssidEdit.addTextChangedListener(new WifiInputTextWatcher(this));
		
		titleBar.getLeftArrow().setOnClickListener(new CloseClickListener(this));
	}

}
