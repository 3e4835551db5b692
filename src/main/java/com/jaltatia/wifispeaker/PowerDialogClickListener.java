package com.jaltatia.wifispeaker;

import android.view.View;

class PowerDialogClickListener implements View.OnClickListener{
	
	MainActivity activity;
	
	PowerDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new dialog and keeps it in powerDialog.
		activity.powerDialog = new PowerDialog(activity, activity,R.style.Dialog);
		activity.powerDialog.show();
	}

}
