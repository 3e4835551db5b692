/*
 * Shows a splash image, starts ConnectingService and, one second later, checks the Wi-Fi link from
 * run(). If Wi-Fi is down, or the SSID lacks the fixed speaker prefix, it sends message 0 to
 * LogoHandler. Otherwise it starts LogoDirectConnectThread. navigateNext reads the stored "Use"
 * flag to choose between GuideActivity and ScanDevice, then finishes the splash screen.
 */
package com.jaltatia.wifispeaker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.jaltatia.wifispeaker.utils.LogUtil;
import com.jaltatia.wifispeaker.utils.NetworkUtils;

public class LogoActivity extends Activity implements Runnable {

    static String TAG = "LogoActivity";
    /**
     * Public and static. checkConnection returns its value as it stands at the moment the connect
     * thread is started.
     */
    public static boolean wifiReady = false;

    Handler delayHandler;


    private boolean checkConnection() {
        if (!NetworkUtils.isWifiConnected(this)) {
            // wifi模块未打开
            LogUtil.error(TAG, "wifi模块未打开");
            // Message 0 is also what the wrong-SSID branch sends, so LogoHandler gets the same
            // signal for both failures.
            delayHandler.sendMessage(delayHandler.obtainMessage(0));
            return false;
        }
        WifiManager wm = (WifiManager) getSystemService(WIFI_SERVICE);

        WifiInfo wifiinfo = wm.getConnectionInfo();
        String ssid = ConnectingActivity.stripQuotes(wifiinfo.getSSID());
        LogUtil.error(TAG, "ssid=" + ssid);
        if (ssid.startsWith("TP-LINK_MUSIC_")) {
            // 直连模式
            new LogoDirectConnectThread(this).start();
            // run() ignores this return value. The outcome reaches the rest of the app only
            // through the thread and the handler.
            return wifiReady;
        } else {
            // 非直连模式
            LogUtil.error(TAG, "ssid不正确，非直连");
            delayHandler.sendMessage(delayHandler.obtainMessage(0));
            return false;
        }
    }

    public void navigateNext() {
        SharedPreferences preferences =
                getSharedPreferences("tplink_wifispeaker", MODE_PRIVATE);
        // With no stored value the default "first" applies, so a fresh install goes to
        // GuideActivity.
        String useFlag= preferences.getString("Use", "first");
        if(useFlag.equals("first")){
            startActivity(new Intent(this, GuideActivity.class));
        }
        else if(useFlag.equals("more")){
        	Intent intent = new Intent(this, ScanDevice.class);
            intent.putExtra("APP_COMING_MORE_EXTRA", true);
            startActivity(intent);
        }
        else{
        	// Any other stored value is only logged. finish() below still runs, so the splash
        	// closes with no next screen started.
        	LogUtil.error(TAG, "sp error!");
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView img = new ImageView(this);
        img.setBackgroundResource(R.drawable.load_background);
        setContentView(img);
        startService(new Intent(this, ConnectingService.class));
        delayHandler = new LogoHandler(this);
        // delayHandler must exist before this line, because checkConnection posts to it. Posting
        // this Runnable runs run() on the main thread after 1000 ms.
        delayHandler.postDelayed(this, 1000L);
    }

    @Override
    public void run() {
        checkConnection();
    }

}
