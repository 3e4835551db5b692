/*
 * Shows the change-WiFi screen and hands Next button clicks to ChangeModeClickListener, which
 * receives this activity.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class ChangWifiActivity extends Activity {

	private Button nextButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chang_wifi);	
		
		nextButton = (Button) findViewById(R.id.chang_wifi_next_btn);
		nextButton.setOnClickListener(new ChangeModeClickListener(ChangWifiActivity.this));
	}
	
}
