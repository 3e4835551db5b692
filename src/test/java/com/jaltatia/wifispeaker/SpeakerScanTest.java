/*
 * Each test opens the speaker list with openSpeakerList and then advances the app with host.run in
 * 100 ms steps. Polling stops as soon as the wanted view state appears or after 15 seconds of real
 * time, and only then do the assertions check the list and the search text.
 */
package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The speaker list after a scan, and its text when no speaker answers. */
public class SpeakerScanTest extends AppTest {

    @Test
    public void scanListsTheSpeaker() {
        ScanDevice scan = openSpeakerList();
        ListView list = (ListView) scan.findViewById(R.id.scan_device_list);
        // The loop ends on the first row or at the deadline; if no row appears in time, it is the
        // count assertion that fails, not the loop.
        long end = System.currentTimeMillis() + 15000;
        while (list.getChildCount() == 0 && System.currentTimeMillis() < end) host.run(100);
        assertEquals(1, list.getCount());
        assertEquals("Living Room", ((TextView) list.getChildAt(0).findViewById(R.id.list_item_device_name)).getText().toString());
    }

    @Test
    public void noSpeakerAnswering() {
        // Stopping the speaker before the screen opens means even the first scan gets no answer.
        speaker.stop();
        ScanDevice scan = openSpeakerList();
        TextView text = (TextView) scan.findViewById(R.id.searching_text);
        View again = scan.findViewById(R.id.scan_device_re_search);
        long end = System.currentTimeMillis() + 15000;
        while (again.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) host.run(100);
        // After the re-search view turns visible, pending UI work gets a further 200 ms before the
        // search text and the empty list are checked.
        host.run(200);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(scan.getString(R.string.speaker_searching_activity_searching_text1), text.getText().toString());
        assertEquals(0, ((ListView) scan.findViewById(R.id.scan_device_list)).getCount());
    }
}
