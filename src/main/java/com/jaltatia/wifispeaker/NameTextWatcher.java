/*
 * Caps the speaker name at 22 bytes in GBK encoding, so a character that takes two bytes in GBK
 * counts twice.
 */
package com.jaltatia.wifispeaker;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.jaltatia.wifispeaker.utils.LogUtil;

import java.io.UnsupportedEncodingException;

class NameTextWatcher implements TextWatcher {
    final DeviceNameEditDialog dialog;

    NameTextWatcher(DeviceNameEditDialog deviceNameEditDialog) {
        this.dialog = deviceNameEditDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the character count before each edit for afterTextChanged to roll back to.
        this.dialog.previousLength = this.dialog.nameEdit.getText().toString().length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Measures the whole field in GBK, so an ASCII name may hold 22 characters and a name
            // of two-byte characters only 11.
            int bytesLength = String.valueOf(this.dialog.nameEdit.getText()).getBytes("GBK").length;
            LogUtil.error(SpeakerSettingActivity.TAG, "bytesLength=" + bytesLength);
            if (bytesLength > 22) {
                Toast.makeText(this.dialog.context, this.dialog.context.getString(R.string.speaker_setting_activity_name_over_length_toast), Toast.LENGTH_SHORT).show();
                // Truncates to the pre-edit character count, or by one character when the edit
                // left no more characters than before. setText re-enters this watcher, so the byte
                // check runs again on the shortened text.
                String name = this.dialog.nameEdit.getText().toString();
                // Example: with 11 two-byte characters (22 bytes), typing a twelfth gives 24
                // bytes. previousLength is 11 and min(11, 11) keeps the first 11. The cut is
                // always taken from the end, wherever the edit was made.
                this.dialog.nameEdit.setText(name.substring(0, Math.min(this.dialog.previousLength, name.length() - 1)));
                this.dialog.nameEdit.setSelection(this.dialog.nameEdit.getText().toString().length());
            }
        } catch (UnsupportedEncodingException e) {
            // If the GBK charset is unavailable, the stack trace is printed and no cap is applied.
            e.printStackTrace();
        }
    }
}
