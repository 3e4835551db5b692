/*
 * Shows a non-cancelable dialog for a lost connection, with a tip text and two buttons. The back
 * button goes through ConnectErrorBackListener, which returns to ScanDevice. The try button goes
 * through ConnectErrorTryListener, which opens the system Wi-Fi settings. Both listeners reach the
 * owning MainActivity through the activity field and the context through the context field.
 */
package com.jaltatia.wifispeaker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class ConnectErrorDialog extends Dialog{

	Context context;
	private TextView tipText;
	private Button backButton;
	private Button tryButton;

	/**
	 * Must be set before the dialog is first shown, because onCreate reads it only once to pick
	 * the tip.
	 */
	boolean wifiChanged = false;

	MainActivity activity;
	
	public ConnectErrorDialog(MainActivity activity, Context context,int theme) {
		super(context, theme);
		this.activity = activity;
		this.context = context;
	}
	
	/**
	 * The back key still starts ScanDevice from the owning activity, even though the dialog was
	 * made non-cancelable, and the base handling runs afterwards.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(context,ScanDevice.class);
		activity.startActivity(intent);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_connect_step2_error_dialog);
		setCancelable(false);

		tipText = (TextView) findViewById(R.id.connect_step2_error_dialog_text);
		backButton = (Button) findViewById(R.id.connect_step2_error_dialog_back_btn);
		tryButton = (Button) findViewById(R.id.connect_step2_error_dialog_try_btn);

		backButton.setText(context.getString(
				R.string.main_activity_wifi_disconnected_back_btn));
		tryButton.setText(context.getString(
				R.string.main_activity_wifi_disconnected_try_btn));

		tipText.setText(context.getString(
				R.string.main_activity_wifi_disconnected_tip));

		// The disconnected tip is set first as the default, and the wifi-changed tip replaces it
		// only when wifiChanged is true.
		if (wifiChanged) {
			tipText.setText(context.getString(
					R.string.main_activity_wifi_changed_tip));
		}

		backButton.setOnClickListener(new ConnectErrorBackListener(this));
		tryButton.setOnClickListener(new ConnectErrorTryListener(this));
	}
}
