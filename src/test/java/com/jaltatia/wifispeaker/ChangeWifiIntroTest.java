package com.jaltatia.wifispeaker;

import android.content.Intent;

import org.junit.Test;

/** The "change Wi-Fi" intro screen, which nothing in the app opens, leads to the change-mode screen. */
public class ChangeWifiIntroTest extends AppTest {
    @Test
    public void nextOpensTheChangeModeScreen() {
        host.wifi(HOME_SSID);
        host.app.startActivity(new Intent(host.app, ChangWifiActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ChangWifiActivity intro = host.waitFor(ChangWifiActivity.class, 3000);

        host.click(intro.findViewById(R.id.chang_wifi_next_btn));
        host.waitFor(ChangeModeActivity.class, 3000);
    }
}
