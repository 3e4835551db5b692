/*
 * Dismisses the version dialog when its single button is pressed; no other state is touched.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class ErrorDialogDismissListener implements View.OnClickListener {
    final ErrorDialog dialog;

    ErrorDialogDismissListener(ErrorDialog errorDialog) {
        this.dialog = errorDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
