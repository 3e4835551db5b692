package com.jaltatia.wifispeaker;

import android.view.View;

class PasswordVisibilityToggleListener implements View.OnClickListener {
    final WifiPasswordInputActivity activity;
    
    PasswordVisibilityToggleListener(WifiPasswordInputActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // Each tap flips the flag; 0x91 is text with visible-password variation, 0x81 text with
        // password variation.
        if (activity.passwordVisible) {
            activity.passwordVisible = false;
            activity.passwordEdit.setInputType(0x91);
            // Puts the caret back at the end after the input type changes.
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
            activity.eyeImage.setImageResource(R.drawable.eye2);
        } else {
            activity.passwordVisible = true;
            activity.passwordEdit.setInputType(0x81);
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
            activity.eyeImage.setImageResource(R.drawable.eye1);
        }
    }
}
