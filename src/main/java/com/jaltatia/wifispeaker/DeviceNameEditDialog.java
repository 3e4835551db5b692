/*
 * Modal dialog for renaming the speaker, opened from SpeakerSettingActivity. It prefills the field
 * with the activity's deviceName and gives itself to three helpers that reach back through its
 * package-private fields. NameTextWatcher limits the length, NameConfirmClickListener sends the
 * new name, and DialogCancelClickListener closes the dialog.
 */
package com.jaltatia.wifispeaker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class DeviceNameEditDialog extends Dialog {
    final SpeakerSettingActivity activity;
    private Button cancelButton;
    private Button confirmButton;
    EditText nameEdit;
    /**
     * Character count of the field before the latest edit. NameTextWatcher writes it on every
     * change and uses it to cut back overlong text.
     */
    int previousLength = 11;
    Context context;

    public DeviceNameEditDialog(SpeakerSettingActivity speakerSettingActivity, Context context, int theme) {
        super(context, theme);
        this.activity = speakerSettingActivity;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back key and outside taps do not close it; only the two buttons
        // do.
        setCancelable(false);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_device_name_edit);
        this.confirmButton = (Button) findViewById(R.id.dialog_edit_text_confirm);
        this.cancelButton = (Button) findViewById(R.id.dialog_edit_text_cancel);
        this.nameEdit = (EditText) findViewById(R.id.dialog_edit_text);
        this.nameEdit.setText(this.activity.deviceName);
        // Puts the cursor at the end of the prefilled name.
        this.nameEdit.setSelection(this.activity.deviceName.length());
        this.nameEdit.addTextChangedListener(new NameTextWatcher(this));
        this.confirmButton.setOnClickListener(new NameConfirmClickListener(this));
        this.cancelButton.setOnClickListener(new DialogCancelClickListener(this));
    }
}
