package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import speaker.SpeakerStub;

/** J13: the control screen's drawer rescans the network and switches to the speaker picked. */
public class DrawerTest extends AppTest {

    @Test
    public void rescanFromTheDrawerAndSwitchToTheOtherSpeaker() throws IOException {
        host.app.getSharedPreferences("tplink_wifispeaker", Context.MODE_PRIVATE).edit().putString("Use", "more").commit();
        launch(HOME_SSID);
        ScanDevice scan = host.waitFor(ScanDevice.class, 3000);
        ListView found = scan.findViewById(R.id.scan_device_list);
        waitUntil(() -> found.getChildCount() > 0, 8000);
        found.performItemClick(found.getChildAt(0), 0, 0);
        MainActivity main = host.waitFor(MainActivity.class, 3000);
        TextView title = main.findViewById(R.id.title_bar_tv);
        waitUntil(() -> "Living Room".contentEquals(title.getText()), 8000);

        // the first speaker goes away and another one answers instead
        speaker.stop();
        speaker = SpeakerStub.start(otherSpeaker());

        host.click(main.findViewById(R.id.title_bar_drawer));
        ListView drawer = main.findViewById(R.id.main_drawer_list);
        assertEquals("Living Room", rowName(drawer, 0));
        drawer.performItemClick(drawer.getChildAt(1), 1, 1);
        waitUntil(() -> "Kitchen".equals(rowName(drawer, 0)), 8000);
        //PICK

        // the rescan runs to its end and the control screen stays on the speaker picked
        waitUntil(() -> !main.fromScan, 15000);
        host.run(1000);
        assertEquals(main, host.top(MainActivity.class));
        assertEquals("Kitchen", title.getText().toString());
        assertEquals(View.VISIBLE, drawer.getChildAt(0).findViewById(R.id.list_item_check_mark).getVisibility());
    }

    private static Properties otherSpeaker() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("stubs/speaker/speaker.properties")) {
            p.load(in);
        }
        p.setProperty("bind", System.getProperty("speaker.host", "127.0.0.1"));
        p.setProperty("mac", "02-00-00-00-00-02");
        p.setProperty("name", "Kitchen");
        return p;
    }

    private static String rowName(ListView list, int position) {
        if (list.getChildCount() <= position) return null;
        TextView name = list.getChildAt(position).findViewById(R.id.list_item_device_name);
        return name == null ? null : name.getText().toString();
    }

    private void waitUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) host.run(50);
        assertTrue("condition not met within " + ms + " ms", condition.getAsBoolean());
    }
}
