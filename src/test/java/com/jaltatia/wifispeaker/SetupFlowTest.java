package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiManager;

/** Putting a speaker onto the home Wi-Fi, from the phone's scan to the control screen. */
@Config(shadows = SetupFlowTest.SystemWifiManager.class)
public class SetupFlowTest extends AppTest {

    /** Hands out a new list of the scan results on each call, as the system does. */
    @Implements(WifiManager.class)
    public static class SystemWifiManager extends ShadowWifiManager {
        @Implementation
        @Override
        protected List<ScanResult> getScanResults() {
            List<ScanResult> results = super.getScanResults();
            return results == null ? null : new ArrayList<>(results);
        }
    }

    /** The speakers' own networks from the phone's scan, and none found. */
    @Test
    public void findsSpeakerNetworksInThePhonesScan() {
        scan(HOME_SSID);
        SpeakerSearchingInApActivity search = openSpeakerSearch();
        TextView searching = search.findViewById(R.id.searching_text);
        host.until(() -> search.getString(R.string.speaker_searching_activity_searching_text1)
                .equals(searching.getText().toString()), 5000);

        scan(HOME_SSID, SPEAKER_SSID, SPEAKER_SSID, "TP-LINK_MUSIC_0002");
        host.click(search.findViewById(R.id.research_btn));
        ListView list = search.findViewById(R.id.speaker_in_ap_list);
        host.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2, 5000);
        assertEquals(SPEAKER_SSID, rowText(list, 0, R.id.speak_name_text));
        assertEquals("TP-LINK_MUSIC_0002", rowText(list, 1, R.id.speak_name_text));
    }

    /**
     * Joins the chosen speaker network, lists the networks the speaker sees and picks
     * one; a WPA password with a space is refused.
     */
    @Test
    public void joinsTheSpeakerAndListsTheNetworksItSees() {
        WifiConnectedListActivity list = joinSpeaker();
        ListView networks = list.findViewById(R.id.wifi_connected_list);
        assertEquals(HOME_SSID, rowText(networks, 0, R.id.wifi_name_text));
        assertEquals("Cafe", rowText(networks, 1, R.id.wifi_name_text));
        assertEquals("Office", rowText(networks, 2, R.id.wifi_name_text));

        WifiPasswordInputActivity password = pick(list, HOME_SSID);
        assertTrue(((TextView) password.findViewById(R.id.wifi_password_input_wifi_name_text))
                .getText().toString().contains(HOME_SSID));
        ((EditText) password.findViewById(R.id.wifi_password_input_wifi_password_edit)).setText("my secret");
        host.click(password.findViewById(R.id.wifi_password_input_connect_btn));
        assertEquals(password.getString(R.string.toast_wifi_passowrd_input_error), ShadowToast.getTextOfLatestToast());
        host.top(WifiPasswordInputActivity.class);
    }

    /** A network entered by hand with its password type, then a WEP password of the wrong form. */
    @Test
    public void entersANetworkByHandAndItsPassword() {
        WifiConnectedListActivity list = joinSpeaker();
        host.click(list.findViewById(R.id.add_text));
        WifiConfigInputActivity input = host.waitFor(WifiConfigInputActivity.class, 3000);
        ((EditText) input.findViewById(R.id.wifi_config_input_wifi_ssid_edit)).setText("Office");
        host.click(input.findViewById(R.id.wifi_password_input_wifi_password_type_background));
        WifiPasswordTypeActivity types = host.waitFor(WifiPasswordTypeActivity.class, 3000);
        ListView typeList = types.findViewById(R.id.wifi_password_type_list);
        typeList.performItemClick(typeList.getChildAt(1), 1, 1);
        host.run(100);
        host.click(host.top().findViewById(R.id.title_bar_left_arrow));
        host.waitFor(WifiConfigInputActivity.class, 3000);
        assertEquals(input.getString(R.string.wifi_type_wep),
                ((TextView) input.findViewById(R.id.wifi_config_input_wifi_password_type_text)).getText().toString());

        host.click(input.findViewById(R.id.wifi_password_input_connect_btn));
        WifiPasswordInputActivity password = host.waitFor(WifiPasswordInputActivity.class, 3000);
        EditText edit = password.findViewById(R.id.wifi_password_input_wifi_password_edit);
        edit.setText("123456");
        host.click(password.findViewById(R.id.wifi_password_input_connect_btn));
        assertEquals(password.getString(R.string.toast_wifi_passowrd_input_error), ShadowToast.getTextOfLatestToast());
        host.top(WifiPasswordInputActivity.class);

        edit.setText("12345");
        host.click(password.findViewById(R.id.wifi_password_input_connect_btn));
        host.waitFor(ConnectingActivity.class, 3000);
        host.until(() -> speaker.staPassword != null, 10000);
        assertEquals("Office", new String(speaker.staConfigSsid, StandardCharsets.UTF_8));
        assertEquals(1, speaker.staType);
        assertEquals("12345", speaker.staPassword);
    }

    /** The speaker joins the home network, the phone returns there, and Finish opens the control screen. */
    @Test
    public void connectsTheSpeakerAndReturnsToTheControlScreen() {
        speaker.staSsid = "";
        speaker.staStatus = 0;
        speaker.connectDelayMs = 500;
        host.click(sendPhoneHome(connectWith(joinSpeaker(), "secret123")));
        MainActivity main = host.waitFor(MainActivity.class, 5000);
        TextView title = main.findViewById(R.id.title_bar_tv);
        host.until(() -> "Living Room".equals(title.getText().toString()), 15000);
    }

    /** A wrong password ends in the fail dialog; the remembered password comes back on the next try. */
    @Test
    public void wrongPasswordEndsInTheFailDialog() {
        speaker.connectDelayMs = 500;
        connectWith(joinSpeaker(), "wrongpass");
        host.until(() -> ShadowDialog.getLatestDialog() instanceof ConnectFailDialog
                && ShadowDialog.getLatestDialog().isShowing(), 15000);
        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals(5, speaker.staStatus);

        host.click(fail.findViewById(R.id.connect_step3_error_dialog_try_btn));
        WifiPasswordInputActivity old = host.waitFor(WifiPasswordInputActivity.class, 5000);
        host.click(old.findViewById(R.id.title_bar_left_arrow));
        WifiPasswordInputActivity again = pick(host.waitFor(WifiConnectedListActivity.class, 3000), HOME_SSID);
        assertNotSame(old, again);
        assertTrue(((CheckBox) again.findViewById(R.id.password_remember_mark)).isChecked());
        assertEquals("wrongpass",
                ((EditText) again.findViewById(R.id.wifi_password_input_wifi_password_edit)).getText().toString());
    }

    /**
     * The speaker settings' wireless row leads, in direct mode, straight to the speaker's
     * network list; the setup from there ends as from the speaker search.
     */
    @Test
    public void wirelessSettingLeadsIntoTheSetupFlow() {
        scan(HOME_SSID);
        SpeakerSettingActivity settings = openSpeakerSettings();
        host.touch(settings.findViewById(R.id.wireless_setting_rlt));
        WirelessSettingActivity wireless = host.waitFor(WirelessSettingActivity.class, 3000);
        host.click(wireless.findViewById(R.id.wireless_setting_next_btn));
        WifiConnectedListActivity list = host.waitFor(WifiConnectedListActivity.class, 3000);
        ListView rows = list.findViewById(R.id.wifi_connected_list);
        host.until(() -> rows.getChildCount() == speaker.networks.size(), 20000);
        assertEquals(HOME_SSID, rowText(rows, 0, R.id.wifi_name_text));

        sendPhoneHome(connectWith(list, "secret123"));
    }

    /**
     * The speaker joins the home network and closes its own, so the phone drops off; the OK prompt
     * then sends the phone home, and Finish shows. Returns the Finish button.
     */
    private Button sendPhoneHome(ConnectingActivity connecting) {
        host.until(() -> !speaker.apOn, 15000);
        assertEquals(HOME_SSID, speaker.staSsid);
        host.wifi(null);

        Button finish = connecting.findViewById(R.id.connect_finish_btn);
        host.until(() -> finish.isEnabled() && finish.getVisibility() == View.VISIBLE, 20000);
        host.click(finish);
        host.until(() -> ("\"" + HOME_SSID + "\"").equals(lastAskedSsid()), 5000);
        host.wifi(HOME_SSID);
        host.until(() -> finish.isEnabled() && connecting.getString(R.string.connecting_activity_btn_finish_text)
                .equals(finish.getText().toString()), 10000);
        return finish;
    }

    private WifiManager wifiManager() {
        return (WifiManager) host.app.getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone's scan finds these networks. */
    private void scan(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            r.BSSID = "02:00:00:00:00:0" + results.size();
            r.capabilities = ssid.startsWith("TP-LINK_MUSIC") ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]";
            r.level = -50;
            results.add(r);
        }
        shadowOf(wifiManager()).setScanResults(results);
    }

    /** Starts the app on the home network and takes the guide's "add" path to the speaker search. */
    private SpeakerSearchingInApActivity openSpeakerSearch() {
        launch(HOME_SSID);
        GuideActivity guide = host.waitFor(GuideActivity.class, 5000);
        View add = guide.findViewById(R.id.guide_add);
        host.until(add::hasOnClickListeners, 5000);
        host.click(add);
        ConfigReadyActivity ready = host.waitFor(ConfigReadyActivity.class, 3000);
        host.click(ready.findViewById(R.id.next_step_btn));
        return host.waitFor(SpeakerSearchingInApActivity.class, 3000);
    }

    /** Picks the speaker's network in the search, plays the phone joining it, and waits for the network list. */
    private WifiConnectedListActivity joinSpeaker() {
        scan(HOME_SSID, SPEAKER_SSID);
        SpeakerSearchingInApActivity search = openSpeakerSearch();
        ListView list = search.findViewById(R.id.speaker_in_ap_list);
        host.until(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1, 5000);
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.until(() -> ("\"" + SPEAKER_SSID + "\"").equals(lastAskedSsid()), 5000);
        host.wifi(SPEAKER_SSID);
        WifiConnectedListActivity networks = host.waitFor(WifiConnectedListActivity.class, 5000);
        ListView rows = networks.findViewById(R.id.wifi_connected_list);
        host.until(() -> rows.getChildCount() == speaker.networks.size(), 20000);
        return networks;
    }

    /** Picks the home network in the speaker's list, types the password with the remember box on and connects. */
    private ConnectingActivity connectWith(WifiConnectedListActivity list, String pass) {
        WifiPasswordInputActivity password = pick(list, HOME_SSID);
        ((EditText) password.findViewById(R.id.wifi_password_input_wifi_password_edit)).setText(pass);
        host.click(password.findViewById(R.id.password_remember_mark));
        host.click(password.findViewById(R.id.wifi_password_input_connect_btn));
        return host.waitFor(ConnectingActivity.class, 3000);
    }

    /** Taps the network's row in the list of networks the speaker sees. */
    private WifiPasswordInputActivity pick(WifiConnectedListActivity list, String ssid) {
        ListView rows = list.findViewById(R.id.wifi_connected_list);
        for (int k = 0; k < rows.getChildCount(); k++) {
            if (ssid.equals(rowText(rows, k, R.id.wifi_name_text))) rows.performItemClick(rows.getChildAt(k), k, k);
        }
        host.run(100);
        return host.waitFor(WifiPasswordInputActivity.class, 3000);
    }

    /** The SSID of the network the app last asked the phone to join. */
    private String lastAskedSsid() {
        ShadowWifiManager wm = shadowOf(wifiManager());
        return wm.getLastEnabledNetwork() == null ? null
                : wm.getWifiConfiguration(wm.getLastEnabledNetwork().first).SSID;
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
