/*
 * Handles the try button of ConnectErrorDialog by opening the system Wi-Fi settings screen from
 * the dialog's MainActivity and then dismissing the dialog.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class ConnectErrorTryListener implements View.OnClickListener{

	ConnectErrorDialog dialog;
	
	ConnectErrorTryListener(ConnectErrorDialog dialog) {
		this.dialog = dialog;
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		dialog.activity.startActivity(intent);
		dialog.dismiss();
	}

}
