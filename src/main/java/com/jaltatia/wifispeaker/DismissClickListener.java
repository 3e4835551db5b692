package com.jaltatia.wifispeaker;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final DownloadPromptDialog dialog;

    DismissClickListener(DownloadPromptDialog downloadPromptDialog1) {
        this.dialog = downloadPromptDialog1;
    }

    /**
     * Closes the prompt without starting a download.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
