/*
 * Keeps WifiConfigInputActivity's connect button in step with the SSID field. After each change,
 * the button is disabled and greyed when the field is empty, and enabled otherwise.
 */
package com.jaltatia.wifispeaker;

import android.text.Editable;
import android.text.TextWatcher;

class WifiInputTextWatcher implements TextWatcher {
    final WifiConfigInputActivity activity;

    WifiInputTextWatcher(WifiConfigInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked, so a single space enables the button. It reads ssidEdit
        // itself rather than the Editable passed in.
        if (activity.ssidEdit.getText().length() == 0) {
            // Disabled state: list_choosed text color on the corners_btn_un background.
            activity.connectButton.setEnabled(false);
            activity.connectButton.setTextColor(activity.getResources().getColor(
                    R.color.list_choosed));
            activity.connectButton.setBackgroundResource(R.drawable.corners_btn_un);
        } else {
            // Enabled state: corners background with background_color text.
            activity.connectButton.setEnabled(true);
            activity.connectButton.setBackgroundResource(R.drawable.corners);
            activity.connectButton.setTextColor(activity.getResources().getColor(
                    R.color.background_color));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
