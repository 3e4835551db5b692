/*
 * Each test opens the control screen, then calls loseWifi. loseWifi clears the phone's Wi-Fi
 * through host.wifi(null), sends a system broadcast by hand and returns the dialog that appears.
 * wifiDialog recognises that dialog by its text view among the dialogs shown. networkLost and info
 * build NETWORK_STATE_CHANGED broadcasts that carry a Robolectric-made NetworkInfo, so both the
 * network-state and the Wi-Fi-state paths can be triggered.
 */
package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Wi-Fi lost on the control screen shows the "Wi-Fi disconnected" dialog. */
public class WifiLostTest extends AppTest {
    @Test
    public void lostWifiDialogLeadsToWifiSettingsOrTheSpeakerList() {
        MainActivity main = openDirectControlScreen();

        Dialog dialog = loseWifi(networkLost());
        assertEquals(main.getString(R.string.main_activity_wifi_disconnected_tip),
                ((TextView) dialog.findViewById(R.id.connect_step2_error_dialog_text)).getText().toString());
        // The try button closes the dialog and sends the Wi-Fi settings intent, which is the
        // latest entry in host.outside.
        host.click(dialog.findViewById(R.id.connect_step2_error_dialog_try_btn));
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, host.outside.get(host.outside.size() - 1).getAction());

        // A second loss must bring up the dialog again; its back button leads to the speaker list.
        dialog = loseWifi(networkLost());
        host.click(dialog.findViewById(R.id.connect_step2_error_dialog_back_btn));
        host.waitFor(ScanDevice.class, 3000);
    }

    @Test
    public void wifiSwitchedOffShowsTheDialogButAConnectedNetworkDoesNot() {
        openDirectControlScreen();

        // A CONNECTED broadcast sent while Wi-Fi is still set must not raise the dialog.
        host.app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info(NetworkInfo.State.CONNECTED)));
        host.run(500);
        assertNull(wifiDialog());

        // A broadcast saying Wi-Fi was switched off must raise the same dialog as a lost network.
        loseWifi(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
    }

    /** Takes the phone off Wi-Fi, sends the system's broadcast and returns the dialog it brings up. */
    private Dialog loseWifi(Intent broadcast) {
        // The phone's Wi-Fi is cleared before the broadcast, so that the app sees no network
        // whenever it checks.
        host.wifi(null);
        host.app.sendBroadcast(broadcast);
        host.run(500);
        Dialog dialog = wifiDialog();
        assertNotNull("no Wi-Fi dialog", dialog);
        return dialog;
    }

    private static Dialog wifiDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a showing dialog that holds the Wi-Fi tip's text view counts; the first such
            // dialog is returned, and null if there is none.
            if (d.isShowing() && d.findViewById(R.id.connect_step2_error_dialog_text) != null) return d;
        }
        return null;
    }

    private static Intent networkLost() {
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info(NetworkInfo.State.DISCONNECTED));
    }

    private static NetworkInfo info(NetworkInfo.State state) {
        // The arguments are the detailed state, the Wi-Fi network type, subtype 0, available, and
        // the coarse state given.
        return ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
    }
}
