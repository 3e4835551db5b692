/*
 * Lets the user pick a Wi-Fi security type from a three-row list and hands the choice back to the
 * caller. The adapter and the item-click listener both receive this activity, and selectedType
 * holds the current pick. Pressing Back always finishes with RESULT_OK and puts selectedType under
 * connect_wifi_password_type. The title bar's left arrow gets its own confirm listener.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jaltatia.wifispeaker.custom_widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择Wifi加密方式界面
 */
public class WifiPasswordTypeActivity extends Activity {

	private TitleBar titleBar;

	ListView typeList;

	List typeNames;

	/**
	 * Starts at 0, so backing out with no change returns 0.
	 */
	int selectedType = 0;

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called; the result is set before finish() so the caller
		// receives it.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("connect_wifi_password_type", selectedType);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_password_type);
		titleBar = (TitleBar) findViewById(R.id.wifi_password_type_title_bar);
		typeList = (ListView) findViewById(R.id.wifi_password_type_list);
		typeNames = new ArrayList();

		// List positions are 0 for none, 1 for WEP and 2 for WPA, in the order these rows are
		// added.
		typeNames.add(getString(R.string.wifi_type_none));
		typeNames.add(getString(R.string.wifi_type_wep));
		typeNames.add(getString(R.string.wifi_type_wpa));

		WifiPasswordTypeAdapter adapter = new WifiPasswordTypeAdapter(this,
				this, typeNames);
		typeList.setAdapter(adapter);
		typeList.setOnItemClickListener(new WifiPasswordTypeItemClickListener(
				this));

		titleBar.getLeftArrow().setOnClickListener(
				new PasswordTypeConfirmClickListener(this));
	}
}
