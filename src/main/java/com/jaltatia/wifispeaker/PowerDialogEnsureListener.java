/*
 * Confirms the PowerDialog: it calls MainActivity's sendSettingRequest with false, closes the
 * dialog, and then starts ScanDevice from the activity.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class PowerDialogEnsureListener implements View.OnClickListener{

	PowerDialog dialog;
	
	PowerDialogEnsureListener(PowerDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.activity.sendSettingRequest(false);
		
		dialog.dismiss();
		
		Intent intent = new Intent(dialog.mContext,ScanDevice.class);
		dialog.activity.startActivity(intent);
		
	}

	
}
