package com.jaltatia.wifispeaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import speaker.SpeakerStub;
import updateserver.UpdateServerStub;

/**
 * The app's start (README): runs the app as Android would, with the speaker and update-server
 * stand-ins on this machine, for -Dstart.seconds on the Wi-Fi network -Dstart.ssid, and prints
 * each screen as it opens. Left out of the test run; started by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        SpeakerStub speaker = SpeakerStub.start(AppTest.speakerProperties());
        UpdateServerStub updates = UpdateServerStub.start(0, UpdateServerStub.DEFAULT_DIR);
        System.setProperty("update.server", updates.baseUrl());
        AppHost host = new AppHost(System.out);
        host.wifi(System.getProperty("start.ssid", "HomeNet"));
        host.launch();
        host.run(Long.getLong("start.seconds", 10) * 1000);
        host.stop();
        speaker.stop();
        updates.stop();
    }
}
