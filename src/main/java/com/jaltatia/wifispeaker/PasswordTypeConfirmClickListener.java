package com.jaltatia.wifispeaker;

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
        // -1 is Activity.RESULT_OK; the caller reads the chosen position from
        // connect_wifi_password_type.
        activity.setResult(-1, intent);
        activity.finish();
    }
}
