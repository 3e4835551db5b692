package com.jaltatia.wifispeaker;

import android.view.View;

class ConnectProgressTryListener implements View.OnClickListener {
    final ConnectProgressDialog dialog;

    ConnectProgressTryListener(ConnectProgressDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Only closes the dialog; the user stays on the connecting screen.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
