/*
 * Each test sets fields on speaker before the settings screen opens and then reads the shown
 * values and the firmware-notice tag. It polls with host.run for up to 10 seconds, because the
 * version comparison finishes after the screen is built. versionDialogText touches the version row
 * and returns the ErrorDialog's text, which says whether a newer firmware is listed.
 */
package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The speaker-settings screen's details and its firmware notice. */
public class SpeakerSettingsInfoTest extends AppTest {

    @Test
    public void settingsShowTheSpeakerAndNewerFirmware() {
        // The field is in seconds and the screen shows minutes: 1800 / 60 gives "30 min".
        speaker.autoPowerOffTime = 1800;
        SpeakerSettingActivity settings = openSpeakerSettings();
        assertEquals("Living Room", text(settings, R.id.speaker_setting_name_update_name));
        assertEquals("30 min", text(settings, R.id.speaker_setting_name_auto_power_off));
        assertEquals("00000001", text(settings, R.id.speaker_setting_sn));
        assertEquals("1.0.0", text(settings, R.id.speaker_ver_sn));

        View tag = settings.findViewById(R.id.speaker_setting_ver_update_tag);
        // The tag turns visible only once the listed version has been fetched and compared, so the
        // test polls for it instead of checking straight away.
        long end = System.currentTimeMillis() + 10000;
        while (tag.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) host.run(100);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("A new firmware version is available for this speaker.", versionDialogText(settings));
    }

    /** A speaker whose firmware is ahead of the listed one in an earlier part gets no notice. */
    @Test
    public void olderListedFirmwareShowsNoNotice() {
        // Against the listed 1.0.3, parts are compared left to right: 1 = 1, then 1 > 0 decides,
        // so the third part (0 against 3) is never reached.
        speaker.software = "1.1.0 Build 2";
        SpeakerSettingActivity settings = openSpeakerSettings();
        SharedPreferences prefs = settings.getSharedPreferences("tplink_wifispeaker", Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 10000;
        while (!prefs.contains("speaker_hardware_info") && System.currentTimeMillis() < end) host.run(100);
        assertEquals("1.0.3", prefs.getString("speaker_hardware_info", null));
        assertFalse(settings.findViewById(R.id.speaker_setting_ver_update_tag).isShown());
        assertEquals("The speaker firmware is up to date.", versionDialogText(settings));
    }

    /** A speaker version with fewer parts than the listed one, the rest equal, is older. */
    @Test
    public void shorterSpeakerVersionGetsTheNotice() {
        // Against the listed 1.0.3, "1.0" matches on 1 and 0 and then has no third part, so it
        // counts as older and the tag must appear.
        speaker.software = "1.0 Build 2";
        View tag = openSpeakerSettings().findViewById(R.id.speaker_setting_ver_update_tag);
        host.until(() -> tag.getVisibility() == View.VISIBLE, 10000);
    }

    private String versionDialogText(SpeakerSettingActivity settings) {
        host.touch(settings.findViewById(R.id.ver_rlt));
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog must be an ErrorDialog and showing, or reading its text view would test the
        // wrong dialog.
        assertTrue(d instanceof ErrorDialog && d.isShowing());
        return ((TextView) d.findViewById(R.id.connect_step3_error_dialog_text)).getText().toString();
    }

    private static String text(SpeakerSettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
