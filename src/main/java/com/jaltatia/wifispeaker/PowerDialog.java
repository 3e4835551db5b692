/*
 * Shows a non-cancelable confirmation dialog with no title for MainActivity's power action. The
 * ensure button goes through PowerDialogEnsureListener, which sends the setting request and opens
 * ScanDevice. The cancel button only dismisses the dialog.
 */
package com.jaltatia.wifispeaker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

public class PowerDialog extends Dialog{

	private Button ensureBtn;
	private Button cancelBtn;
	Context mContext;
	
	MainActivity activity;
	
	public PowerDialog(MainActivity activity, Context context,int theme) {
		super(context, theme);
		this.activity = activity;
		this.mContext = context;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setCancelable(false);
    	// requestWindowFeature must come before setContentView, because Android rejects feature
    	// requests once content has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.layout_dialog_device_power);
    	
    	ensureBtn = (Button)findViewById(R.id.main_power_dialog_ensure_btn);
    	cancelBtn = (Button)findViewById(R.id.main_power_dialog_cancel_btn);
    	ensureBtn.setOnClickListener(new PowerDialogEnsureListener(this));
    	cancelBtn.setOnClickListener(new PowerDialogCancelListener(this));
    }

}
