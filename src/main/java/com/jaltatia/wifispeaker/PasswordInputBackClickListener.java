/*
 * Closes the password input screen on tap by finishing WifiPasswordInputActivity, revealing the
 * previous screen in the back stack.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class PasswordInputBackClickListener implements View.OnClickListener {
    final WifiPasswordInputActivity activity;
    
    PasswordInputBackClickListener(WifiPasswordInputActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
