/*
 * Keeps the connect button in step with the password length: the button is enabled with the active
 * style only when the field holds at least passwordLength characters, and otherwise disabled and
 * greyed. All three TextWatcher callbacks apply this same rule to the field's current text, so the
 * state left by afterTextChanged is what remains.
 */
package com.jaltatia.wifispeaker;

import android.text.Editable;
import android.text.TextWatcher;

import com.jaltatia.wifispeaker.utils.LogUtil;

class PasswordTextWatcher implements TextWatcher {
    final WifiPasswordInputActivity activity;
    
    PasswordTextWatcher(WifiPasswordInputActivity act) {
        activity = act;
    }
    
    @Override
    public void afterTextChanged(Editable edit) {
        // Reads the field rather than the Editable argument; with passwordLength 8, seven
        // characters disable the button and eight enable it, and a passwordLength of 0 keeps it
        // enabled.
        if (activity.passwordEdit.getText().length() < activity.passwordLength) {
            activity.connectButton.setEnabled(false);
            activity.connectButton.setTextColor(activity.getResources().getColor(R.color.list_choosed));
            activity.connectButton.setBackgroundResource(R.drawable.corners_btn_un);
            LogUtil.error("WifiPasswordInputActivity", "wifiPasswordEdit.length=0");
        } else {
            activity.connectButton.setEnabled(true);
            activity.connectButton.setBackgroundResource(R.drawable.corners_un);
            activity.connectButton.setTextColor(activity.getResources().getColor(R.color.background_color));
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before the edit is applied, so it sees the old length; the later callbacks correct
        // the state for the new text.
        if (activity.passwordEdit.getText().length() < activity.passwordLength) {
            activity.connectButton.setEnabled(false);
            activity.connectButton.setTextColor(activity.getResources().getColor(R.color.list_choosed));
            activity.connectButton.setBackgroundResource(R.drawable.corners_btn_un);
        } else {
            activity.connectButton.setEnabled(true);
            activity.connectButton.setBackgroundResource(R.drawable.corners_un);
            activity.connectButton.setTextColor(activity.getResources().getColor(R.color.background_color));
        }
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs once the new text is in place, so this already reflects the resulting length.
        if (activity.passwordEdit.getText().length() < activity.passwordLength) {
            activity.connectButton.setEnabled(false);
            activity.connectButton.setTextColor(activity.getResources().getColor(R.color.list_choosed));
            activity.connectButton.setBackgroundResource(R.drawable.corners_btn_un);
            LogUtil.error("WifiPasswordInputActivity", "wifiPasswordEdit.length=0");
        } else {
            activity.connectButton.setEnabled(true);
            activity.connectButton.setBackgroundResource(R.drawable.corners_un);
            activity.connectButton.setTextColor(activity.getResources().getColor(R.color.background_color));
        }
    }
}
