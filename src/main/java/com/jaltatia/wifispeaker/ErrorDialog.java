/*
 * Shows a message dialog about the speaker's firmware version, with one button that dismisses it.
 * The isUpdate flag is fixed at construction and picks which of two tips is shown.
 */
package com.jaltatia.wifispeaker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class ErrorDialog extends Dialog {
    final SpeakerSettingActivity activity;
    Context context;
    /**
     * The caller passes true when the version update tag is visible on the settings screen.
     */
    boolean isUpdate = false;
    private TextView messageText;
    private Button tryButton;

    public ErrorDialog(SpeakerSettingActivity activity, Context context, int theme, boolean isUpdate) {
        super(context, theme);
        this.activity = activity;
        this.context = context;
        this.isUpdate = isUpdate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_connect_step3_error_dialog);
        this.messageText = (TextView) findViewById(R.id.connect_step3_error_dialog_text);
        this.tryButton = (Button) findViewById(R.id.connect_step3_error_dialog_try_btn);
        // The layout's own button and message texts are replaced with the version dialog strings.
        this.tryButton.setText(this.context.getString(R.string.speaker_setting_activity_ver_update_dialog_ensure_btn));
        this.messageText.setText(this.context.getString(R.string.speaker_setting_activity_ver_update_dialog_tip));
        // With isUpdate true, the general tip set just above is overwritten by the update tip;
        // otherwise the general one stays.
        if (this.isUpdate) {
            this.messageText.setText(this.context.getString(R.string.speaker_setting_activity_ver_update_dialog_update_tip));
        }
        this.tryButton.setOnClickListener(new ErrorDialogDismissListener(this));
    }
}
