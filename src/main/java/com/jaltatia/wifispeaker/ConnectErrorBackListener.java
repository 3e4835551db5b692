/*
 * Handles the back button of ConnectErrorDialog by starting ScanDevice from the dialog's
 * MainActivity and then dismissing the dialog, the same path as the dialog's onBackPressed.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class ConnectErrorBackListener implements View.OnClickListener{
	
	ConnectErrorDialog dialog;
	
	ConnectErrorBackListener(ConnectErrorDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(dialog.context,ScanDevice.class);
		dialog.activity.startActivity(intent);
		dialog.dismiss();
	}

}
