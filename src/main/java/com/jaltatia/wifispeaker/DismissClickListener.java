/*
 * Click listener that dismisses the DownloadPromptDialog it was built with. That dialog uses it
 * for its back button.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadPromptDialog dialog;

    DismissClickListener(DownloadPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
