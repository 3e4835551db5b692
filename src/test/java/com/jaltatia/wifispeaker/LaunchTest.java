/*
 * Checks which screen follows the splash: the guide on a first start, the speaker list for a
 * returning user, and the control screen on the speaker's own network.
 */
package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Where the splash leads. */
public class LaunchTest extends AppTest {
    @Test
    public void firstUseOpensTheGuide() {
        launch(HOME_SSID);
        host.top(GuideActivity.class);
    }

    @Test
    public void laterUseOpensTheSpeakerList() {
        openSpeakerList();
    }

    @Test
    public void speakerNetworkOpensTheControlScreen() {
        launch(SPEAKER_SSID);
        MainActivity main = host.waitFor(MainActivity.class, 5000);
        // Gives the name time to arrive.
        host.run(3000);
        assertEquals("Living Room", ((android.widget.TextView) main.findViewById(R.id.title_bar_tv)).getText().toString());
    }
}
