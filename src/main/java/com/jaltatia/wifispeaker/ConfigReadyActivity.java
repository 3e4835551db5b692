/*
 * Shows the config-ready screen and hands Next button clicks to ConfigReadyNextClickListener,
 * which receives this activity.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class ConfigReadyActivity extends Activity {

	private Button nextButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_ready);
		
		nextButton = (Button) findViewById(R.id.next_step_btn);
		nextButton.setOnClickListener(new ConfigReadyNextClickListener(ConfigReadyActivity.this));
	}
	
}
