/*
 * Handles the next-step button of WifiConfigInputActivity. When WifiConnectedListActivity has a
 * selected device, it stores the device's MAC and IP, the SSID and the chosen security type in the
 * device_info_sharedpreferences file. It then opens ConnectingActivity or
 * WifiPasswordInputActivity. Without a selected device, it shows a WaitingDialog and saves
 * nothing.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.io.UnsupportedEncodingException;

class SaveWifiConfigClickListener implements View.OnClickListener {
    final WifiConfigInputActivity activity;

    SaveWifiConfigClickListener(WifiConfigInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(WifiConnectedListActivity.selectedDevice != null) {
	        //如果设备存在 则保存配置 进入下一步
	        SharedPreferences mySharedPreferences = activity.getSharedPreferences("device_info_sharedpreferences",
	            Activity.MODE_PRIVATE);
	        SharedPreferences.Editor editor = mySharedPreferences.edit();
	
	        editor.putString("SPEAKER_MAC", WifiConnectedListActivity.selectedDevice.mac);
	        editor.putString("SPEAKER_IP", WifiConnectedListActivity.selectedDevice.ip);
	
	        // String.valueOf turns the field's Editable into plain text.
	        String newStr = String.valueOf(activity.ssidEdit.getText());
	
	        try {
	            // The SSID's UTF-8 bytes are decoded as GB2312, and that string is stored under an
	            // encoding value of gb2312. If the charset is not supported, the text typed is
	            // kept unchanged.
	            newStr = new String(newStr.getBytes("utf-8"), "gb2312");
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
	
	        editor.putString("connect_wifi_ssid", newStr);
	        editor.putString("connect_wifi_encoding", "gb2312");
	
	        // The type is matched by its displayed label against the string resources. If the
	        // label matches none of the three, commit is never called, so none of the puts above
	        // are saved and no activity starts.
	        if (String.valueOf(activity.passwordTypeText.getText()).equals(
	                activity.getString(R.string.wifi_type_none))) {
	            // Open networks get type 0 and an empty password and go straight to
	            // ConnectingActivity, skipping the password screen.
	            editor.putInt("connect_wifi_password_type", 0);
	            editor.putString("connect_wifi_password", "");
	            // commit writes synchronously, so the values are on disk before the next activity
	            // is started.
	            editor.commit();
	
	            Intent intent = new Intent(activity,
	                    ConnectingActivity.class);
	            activity.startActivity(intent);
	        } else if (String.valueOf(activity.passwordTypeText.getText()).equals(
	                    activity.getString(R.string.wifi_type_wep))) {
	            // WEP is type 1 and WPA type 2. Both go on to the password screen, and the stored
	            // password is left as it was.
	            editor.putInt("connect_wifi_password_type", 1);
	            editor.commit();
	
	            Intent intent = new Intent(activity,
	                    WifiPasswordInputActivity.class);
	            activity.startActivity(intent);
	        } else if (String.valueOf(activity.passwordTypeText.getText()).equals(
	                    activity.getString(R.string.wifi_type_wpa))) {
	            editor.putInt("connect_wifi_password_type", 2);
	            editor.commit();
	
	            Intent intent = new Intent(activity,
	                    WifiPasswordInputActivity.class);
	            activity.startActivity(intent);
	        }
        	}else{
        		//设备不存在 弹出提示框 无法进行下一步
        		WaitingDialog waitSearchDialog = new WaitingDialog(activity,
                activity, R.style.Dialog);
        		// The user stays on this screen until a device is selected.
        		waitSearchDialog.show();
        	}
    }
}
