/*
 * Confirms the password type picked on WifiPasswordTypeActivity by returning the selected index as
 * an OK result and closing the screen.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PasswordTypeConfirmClickListener implements View.OnClickListener {
    final WifiPasswordTypeActivity activity;
    
    PasswordTypeConfirmClickListener(WifiPasswordTypeActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("connect_wifi_password_type", activity.selectedType);
        // The caller reads the chosen position from connect_wifi_password_type.
        activity.setResult(Activity.RESULT_OK, intent);
        // setResult must come before finish for the result to reach the caller.
        activity.finish();
    }
}
