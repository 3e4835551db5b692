/*
 * Switches the password field between visible and masked input on each tap of the eye icon,
 * swapping the icon to match.
 */
package com.jaltatia.wifispeaker;

import android.text.InputType;
import android.view.View;

class PasswordVisibilityToggleListener implements View.OnClickListener {
    final WifiPasswordInputActivity activity;
    
    PasswordVisibilityToggleListener(WifiPasswordInputActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        // Each tap flips the flag.
        if (activity.passwordVisible) {
            // A true flag leads to visible-password input and eye2; a false flag masks the text
            // and shows eye1.
            activity.passwordVisible = false;
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Places the cursor after the last character once the input type has changed.
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
            activity.eyeImage.setImageResource(R.drawable.eye2);
        } else {
            activity.passwordVisible = true;
            activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
            activity.eyeImage.setImageResource(R.drawable.eye1);
        }
    }
}
