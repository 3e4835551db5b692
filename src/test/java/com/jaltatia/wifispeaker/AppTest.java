package com.jaltatia.wifispeaker;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jaltatia.tddp.TddpClient;

import speaker.SpeakerStub;
import updateserver.UpdateServerStub;

/**
 * Base of the job tests: the speaker stand-in answers where speaker.host points, the update-server
 * stand-in serves stubs/updateserver/www, and an AppHost runs the app from its start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A network name with the prefix that marks a speaker's own network (direct mode). */
    static final String SPEAKER_SSID = "TP-LINK_MUSIC_0001";
    static final String HOME_SSID = "HomeNet";

    protected SpeakerStub speaker;
    protected UpdateServerStub updates;
    protected AppHost host;

    /** The speaker stand-in's starting state, bound where speaker.host points. */
    static Properties speakerProperties() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("stubs/speaker/speaker.properties")) {
            p.load(in);
        }
        p.setProperty("bind", System.getProperty("speaker.host", "127.0.0.1"));
        return p;
    }

    @Before
    public void startStandIns() throws IOException {
        speaker = SpeakerStub.start(speakerProperties());
        updates = UpdateServerStub.start(0, UpdateServerStub.DEFAULT_DIR);
        System.setProperty("update.server", updates.baseUrl());
        DeviceCache.clear();
        UpdateThread.setCurrentDevice(null, null);
        host = new AppHost(null);
    }

    @After
    public void stopAll() {
        host.stop();
        TddpClient.stop();
        if (UpdateThread.handler != null) UpdateThread.handler.getLooper().quit();
        UpdateThread.handler = null;
        speaker.stop();
        updates.stop();
        endAppThreads();
    }

    /** The app's background threads outlive its screens; end them so they reach no later test. */
    private static void endAppThreads() {
        long end = System.currentTimeMillis() + 3000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!t.getClass().getName().startsWith("com.jaltatia.")) continue;
            t.interrupt();
            try {
                t.join(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the app on the speaker's own network and waits until the control screen shows the speaker. */
    protected MainActivity openDirectControlScreen() {
        launch(SPEAKER_SSID);
        MainActivity main = host.waitFor(MainActivity.class, 5000);
        TextView title = main.findViewById(R.id.title_bar_tv);
        host.until(() -> speaker.name.contentEquals(title.getText()), 15000);
        return main;
    }

    /** Opens the speaker settings from the control screen's title-bar right text, in direct mode. */
    protected SpeakerSettingActivity openSpeakerSettings() {
        host.click(openDirectControlScreen().findViewById(R.id.title_bar_right_text));
        return host.waitFor(SpeakerSettingActivity.class, 5000);
    }

    /** Starts the app on the home network as a returning user, which opens the speaker list. */
    protected ScanDevice openSpeakerList() {
        host.app.getSharedPreferences("tplink_wifispeaker", Context.MODE_PRIVATE).edit().putString("Use", "more").commit();
        launch(HOME_SSID);
        return host.waitFor(ScanDevice.class, 5000);
    }

    /** From the speaker list to the control screen of the first speaker it shows, with its name read. */
    protected MainActivity openControlScreen() {
        ListView list = (ListView) openSpeakerList().findViewById(R.id.scan_device_list);
        host.until(() -> list.getChildCount() > 0, 15000);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        MainActivity main = host.waitFor(MainActivity.class, 5000);
        TextView title = main.findViewById(R.id.title_bar_tv);
        host.until(() -> speaker.name.contentEquals(title.getText()), 10000);
        host.run(300);
        return main;
    }

    /** Starts the app on Wi-Fi network ssid and runs it past the splash. */
    protected void launch(String ssid) {
        host.wifi(ssid);
        host.launch();
        host.run(1500);
    }
}
