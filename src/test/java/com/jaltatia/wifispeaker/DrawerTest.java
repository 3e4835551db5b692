package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.Properties;

import org.junit.Test;

import speaker.SpeakerStub;

/** The control screen's drawer rescans the network and switches to the speaker picked. */
public class DrawerTest extends AppTest {

    @Test
    public void rescanFromTheDrawerAndSwitchToTheOtherSpeaker() throws IOException {
        MainActivity main = openControlScreen();
        TextView title = main.findViewById(R.id.title_bar_tv);

        host.click(main.findViewById(R.id.title_bar_drawer));
        ListView drawer = main.findViewById(R.id.main_drawer_list);
        assertEquals(0, rowOf(drawer, "Living Room"));

        // the first speaker goes away and another one answers instead
        speaker.stop();
        speaker = SpeakerStub.start(otherSpeaker());
        int last = drawer.getCount() - 1;
        drawer.performItemClick(drawer.getChildAt(last), last, last);
        host.until(() -> rowOf(drawer, "Kitchen") >= 0, 8000);
        int kitchen = rowOf(drawer, "Kitchen");
        drawer.performItemClick(drawer.getChildAt(kitchen), kitchen, kitchen);

        // the rescan runs to its end and the control screen stays on the speaker picked
        host.until(() -> drawer.findViewById(R.id.list_item_scan_text) != null
                && drawer.findViewById(R.id.list_item_scan_text).getVisibility() == View.VISIBLE, 15000);
        host.run(1000);
        assertEquals(main, host.top(MainActivity.class));
        assertEquals("Kitchen", title.getText().toString());
        View row = drawer.getChildAt(rowOf(drawer, "Kitchen"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.list_item_check_mark).getVisibility());
    }

    private static Properties otherSpeaker() throws IOException {
        Properties p = speakerProperties();
        p.setProperty("mac", "02-00-00-00-00-02");
        p.setProperty("name", "Kitchen");
        return p;
    }

    /** The position of the drawer row that shows a speaker's name, -1 when none does. */
    private static int rowOf(ListView list, String name) {
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView text = list.getChildAt(k).findViewById(R.id.list_item_device_name);
            if (text != null && name.contentEquals(text.getText())) return k;
        }
        return -1;
    }
}
