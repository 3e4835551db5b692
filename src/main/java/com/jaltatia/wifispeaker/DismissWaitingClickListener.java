/*
 * Click listener that dismisses the WaitingDialog it was built with. That dialog uses it for its
 * try button.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class DismissWaitingClickListener implements View.OnClickListener {
    final WaitingDialog dialog;

    DismissWaitingClickListener(WaitingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
