package com.jaltatia.wifispeaker;

import android.view.View;

class DismissWaitingClickListener implements View.OnClickListener {
    final WaitingDialog dialog;

    DismissWaitingClickListener(WaitingDialog waitingDialog1) {
        this.dialog = waitingDialog1;
    }

    /**
     * Only closes the dialog; the user stays on the input screen.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
