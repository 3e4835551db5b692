/*
 * Dialog that asks whether to download the new version. It reuses the connect-step-2 error layout
 * and replaces its message and button labels with download strings. The back button only dismisses
 * it. The try button hands off to DownloadConfirmClickListener, which reads this dialog's activity
 * and context fields to start the download thread.
 */
package com.jaltatia.wifispeaker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class DownloadPromptDialog extends Dialog {
    private TextView messageText;
    private Button backButton;
    private Button tryButton;
    Context context;
    final VerInfoActivity activity;

    public DownloadPromptDialog(VerInfoActivity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are looked up only after setContentView, since findViewById searches the
        // layout set here. The labels are filled in when the dialog is first created.
        this.setContentView(R.layout.layout_connect_step2_error_dialog);

        messageText = (TextView) findViewById(R.id.connect_step2_error_dialog_text);

        backButton = (Button) findViewById(R.id.connect_step2_error_dialog_back_btn);
        tryButton = (Button) findViewById(R.id.connect_step2_error_dialog_try_btn);

        messageText.setText(context.getString(
                R.string.ver_info_activity_download_dialog_tip));
        backButton.setText(context.getString(
                R.string.ver_info_activity_download_dialog_back_btn));
        tryButton.setText(context.getString(
                R.string.ver_info_activity_download_dialog_try_btn));

        backButton.setOnClickListener(new DismissClickListener(this));
        tryButton.setOnClickListener(new DownloadConfirmClickListener(this));
    }
}
