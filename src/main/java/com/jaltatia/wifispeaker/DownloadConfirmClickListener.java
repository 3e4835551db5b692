/*
 * Handles the try button of DownloadPromptDialog. It shows a short toast, closes the dialog, and
 * starts an ApkDownloadThread on the dialog's VerInfoActivity unless one is still running.
 */
package com.jaltatia.wifispeaker;

import android.view.View;
import android.widget.Toast;

class DownloadConfirmClickListener implements View.OnClickListener {
    final DownloadPromptDialog dialog;

    DownloadConfirmClickListener(DownloadPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(dialog.context,
            dialog.context.getString(
                R.string.ver_info_activity_download_dialog_download_toast),
            Toast.LENGTH_SHORT).show();
        dialog.dismiss();

        if (dialog.activity.downloadThread == null) {
            // downloadDone must be false before start, or the thread's loop exits without
            // downloading.
            dialog.activity.downloadDone = false;
            dialog.activity.downloadThread = new ApkDownloadThread(dialog.activity,
                    dialog.context);
            dialog.activity.downloadThread.start();
        } else if (!dialog.activity.downloadThread.isAlive()) {
            dialog.activity.downloadDone = false;
            dialog.activity.downloadThread.interrupt();
            dialog.activity.downloadThread = new ApkDownloadThread(dialog.activity,
                    dialog.context);
            dialog.activity.downloadThread.start();
        }
    }
}
