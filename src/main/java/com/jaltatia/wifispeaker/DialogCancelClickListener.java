/*
 * Closes the rename dialog without changing the name; nothing is sent to the speaker.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final DeviceNameEditDialog dialog;

    DialogCancelClickListener(DeviceNameEditDialog deviceNameEditDialog) {
        this.dialog = deviceNameEditDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
