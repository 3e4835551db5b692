/*
 * The tests drive the settings screen with host.touch and host.click. They check that a rename or
 * an auto-off pick first reaches the speaker's fields and is then shown on the screens. rename
 * waits for speaker.name before it waits for the label, so a label that matches could only come
 * after the device took the change. openNameDialog is shared by every test that edits the name and
 * asserts that the name dialog is the one showing.
 */
package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The speaker's settings screen renames it and sets its auto-off time. */
public class SpeakerSettingsTest extends AppTest {

    @Test
    public void renamedSpeakerShowsItsNewName() {
        SpeakerSettingActivity settings = openSpeakerSettings();
        rename(settings, "Kitchen");

        // Going back to MainActivity checks that the control screen's title also follows the
        // rename, within 8 seconds.
        host.click(settings.findViewById(R.id.title_bar_left_arrow));
        MainActivity main = host.waitFor(MainActivity.class, 3000);
        TextView title = main.findViewById(R.id.title_bar_tv);
        host.until(() -> "Kitchen".contentEquals(title.getText()), 8000);
    }

    @Test
    public void emptyNameIsRefusedWithATip() {
        SpeakerSettingActivity settings = openSpeakerSettings();
        Dialog dialog = openNameDialog(settings);
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText("");
        // Confirming an empty name must be stopped in the app itself: the tip toast appears and
        // the dialog stays open.
        host.click(dialog.findViewById(R.id.dialog_edit_text_confirm));

        assertEquals(settings.getString(R.string.speaker_setting_activity_name_null_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // One second of running then shows that no rename request changed speaker.name.
        host.run(1000);
        assertEquals("Living Room", speaker.name);
    }

    @Test
    public void autoOffTimePickedInTheListReachesTheSpeaker() {
        SpeakerSettingActivity settings = openSpeakerSettings();
        TextView autoOff = settings.findViewById(R.id.speaker_setting_name_auto_power_off);
        assertEquals("Never", autoOff.getText().toString());

        host.touch(settings.findViewById(R.id.auto_power_off_rlt));
        AutoOffTimeActivity times = host.waitFor(AutoOffTimeActivity.class, 3000);
        ListView list = times.findViewById(R.id.auto_off_time_list);
        // The third row (position 2) sets 1200 seconds; back on the settings screen it shows as
        // 1200 / 60 = "20" followed by the minutes suffix.
        list.performItemClick(list.getChildAt(2), 2, 2);
        host.until(() -> speaker.autoPowerOffTime == 1200, 5000);

        host.click(times.findViewById(R.id.title_bar_left_arrow));
        host.waitFor(SpeakerSettingActivity.class, 3000);
        assertEquals("20" + settings.getString(R.string.list_item_min), autoOff.getText().toString());

        // the settings screen hears the speaker again: a rename after the list stays here
        rename(settings, "Kitchen");
        // Six seconds give any unwanted screen switch time to happen before the test checks that
        // the settings screen is still on top.
        host.run(6000);
        assertEquals(settings, host.top(SpeakerSettingActivity.class));
    }

    @Test
    public void nameOverTheLimitIsCutBack() {
        SpeakerSettingActivity settings = openSpeakerSettings();
        EditText edit = openNameDialog(settings).findViewById(R.id.dialog_edit_text);
        edit.setText("Living Room Speaker 12");
        // pasted over the 22 letters: 12 Chinese characters, 24 bytes in GBK
        edit.setText("客厅客厅客厅客厅客厅客厅");
        // The field keeps 11 of the 12 characters, which is 22 GBK bytes, the same length as the
        // 22 one-byte letters set before, and it shows the over-length toast.
        assertEquals("客厅客厅客厅客厅客厅客", edit.getText().toString());
        assertEquals(settings.getString(R.string.speaker_setting_activity_name_over_length_toast), ShadowToast.getTextOfLatestToast());
    }

    /** Renames the speaker in the name dialog; the speaker and the screen take the new name. */
    private void rename(SpeakerSettingActivity settings, String name) {
        Dialog dialog = openNameDialog(settings);
        ((EditText) dialog.findViewById(R.id.dialog_edit_text)).setText(name);
        host.click(dialog.findViewById(R.id.dialog_edit_text_confirm));
        // Waiting on the speaker first, then on the label, keeps the order device-then-screen in
        // every caller.
        host.until(() -> name.equals(speaker.name), 5000);
        TextView shown = settings.findViewById(R.id.speaker_setting_name_update_name);
        host.until(() -> name.contentEquals(shown.getText()), 5000);
    }

    private Dialog openNameDialog(SpeakerSettingActivity settings) {
        host.touch(settings.findViewById(R.id.name_update_rlt));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DeviceNameEditDialog && dialog.isShowing());
        return dialog;
    }
}
