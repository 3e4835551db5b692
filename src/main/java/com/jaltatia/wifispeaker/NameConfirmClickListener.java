/*
 * Checks the name typed in the rename dialog and sends it to the speaker.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class NameConfirmClickListener implements View.OnClickListener {
    final DeviceNameEditDialog dialog;

    NameConfirmClickListener(DeviceNameEditDialog deviceNameEditDialog) {
        this.dialog = deviceNameEditDialog;
    }

    @Override
    public void onClick(View v) {
        // An empty name shows a toast and leaves the dialog open. An unchanged name just closes
        // it, so no command is sent.
        if (this.dialog.nameEdit.getText().toString().length() == 0) {
            Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.speaker_setting_activity_name_null_tip), Toast.LENGTH_SHORT).show();
        } else if (this.dialog.nameEdit.getText().toString().equals(this.dialog.activity.deviceName)) {
            this.dialog.dismiss();
        } else {
            // Message 7 goes to UpdateThread's static handler with the name under
            // speaker_sound_prod_name. That handler is set only once UpdateThread.run has prepared
            // its looper.
            Message setNameMsg = UpdateThread.handler.obtainMessage(7);
            Bundle data = new Bundle();
            data.putString("speaker_sound_prod_name", this.dialog.nameEdit.getText().toString());
            setNameMsg.setData(data);
            UpdateThread.handler.sendMessage(setNameMsg);
            // The activity's timeoutTask is queued on the same handler for 5 seconds. deviceName
            // is updated locally at once, before any reply arrives.
            UpdateThread.handler.postDelayed(this.dialog.activity.timeoutTask, 5000);
            this.dialog.dismiss();
            this.dialog.activity.progressDialog.showProgress(R.string.progress_dialog_tip_setting);
            this.dialog.activity.deviceName = this.dialog.nameEdit.getText().toString();
        }
    }
}
