/*
 * Closes the PowerDialog without sending anything to the device.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class PowerDialogCancelListener implements View.OnClickListener{

	PowerDialog dialog;
	
	PowerDialogCancelListener(PowerDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	
}
