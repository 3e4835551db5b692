/*
 * Handles the connect tap on the password screen: checks the typed password against the rules for
 * the chosen type, reports a rule failure or a missing Wi-Fi connection with a toast, and
 * otherwise stores the password and network details in device_info_sharedpreferences before
 * opening ConnectingActivity.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;

class PasswordConnectClickListener implements View.OnClickListener {
    final WifiPasswordInputActivity activity;
    
    PasswordConnectClickListener(WifiPasswordInputActivity act) {
        activity = act;
    }
    
    /**
     * Validates the password by type, then saves it and opens ConnectingActivity. passwordError
     * acts as the error flag and is reset on every click.
     */
    @Override
    public void onClick(View v) {
        activity.passwordError = false;
        String input = activity.passwordEdit.getText().toString();
        LogUtil.error("WifiPasswordInputActivity", "input.length=" + input.length());
        // Type 2 requires every character to lie strictly between space and DEL, i.e. printable
        // ASCII without space; "abc 12" fails at the space. The loop keeps going after a failure,
        // and empty input passes.
        if (activity.passwordType == 2) {
            int i = 0;
            for (;i < input.length(); ++i) {
                char ch = input.charAt(i);
                LogUtil.error("WifiPasswordInputActivity", "password[" + i + "]");
                if (' ' < ch && ch < '\u007f') {
                    ;
                } else {
                    activity.passwordError = true;
                }
            }
        }
        // Type 1 is judged by length: 5 or 13 characters pass as they are, 10 or 26 must satisfy
        // isHexString, and any other length fails, e.g. 4 characters hit the first check and 7 hit
        // default.
        if (activity.passwordType == 1) {
            LogUtil.error("WifiPasswordInputActivity", "connectBtn=TddpInfo.WLAN_WEP");
            activity.passwordError = false;
            if (input.length() < 5) {
                activity.passwordError = true;
            } else {
                boolean isHex = WifiPasswordInputActivity.isHexString(input);
                switch (input.length()) {
                    case 5:
                    case 13:
                        break;
                        
                    case 10:
                    case 26:
                        if (!isHex) {
                            LogUtil.error("WifiPasswordInputActivity", "IsPasswordError = true");
                            activity.passwordError = true;
                        }
                        break;
                        
                    default:
                        LogUtil.error("WifiPasswordInputActivity", "default IsPasswordError = true");
                        activity.passwordError = true;
                        break;
                }
            }
        }
        // Other types skip both checks, so only the Wi-Fi test can stop them; a rule failure is
        // reported before Wi-Fi is examined.
        if (activity.passwordError) {
            Toast.makeText(activity, activity.getString(R.string.toast_wifi_passowrd_input_error), Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtils.isWifiConnected(activity)) {
            Toast.makeText(activity, activity.getString(R.string.toast_wifi_unconncet), Toast.LENGTH_SHORT).show();
        } else {
            // The remember box state is saved with the password, SSID, type and length; commit
            // writes synchronously, so the values are stored before ConnectingActivity starts.
            SharedPreferences sp = activity.getSharedPreferences("device_info_sharedpreferences", Activity.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("connect_wifi_password", activity.passwordEdit.getText().toString());
            edit.putString("last_connect_wifi_password", activity.passwordEdit.getText().toString());
            edit.putString("last_connect_wifi_ssid", activity.connectedSsid);
            edit.putInt("last_connect_wifi_password_type", activity.passwordType);
            edit.putInt("last_connect_wifi_password_length", activity.passwordEdit.getText().length());
            edit.putBoolean("connect_wifi_password_is_loading", activity.rememberCheckBox.isChecked());
            edit.commit();
            activity.startActivity(new Intent(activity, ConnectingActivity.class));
        }
    }
}
