package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;

/** The guide's buttons, set up once the Wi-Fi check finds no speaker network. */
public class GuideTest extends AppTest {
    @Test
    public void guideButtonsOpenTheSpeakerListAndTheSetupInstructions() {
        launch(HOME_SSID);
        GuideActivity guide = waitForGuideButtons(host);

        host.click(guide.findViewById(R.id.guide_scan));
        host.waitFor(ScanDevice.class, 3000).onBackPressed();
        assertSame(guide, host.waitFor(GuideActivity.class, 3000));

        host.click(guide.findViewById(R.id.guide_add));
        host.waitFor(ConfigReadyActivity.class, 3000);
    }

    /** Runs until the guide's Wi-Fi check has swapped the speaker picture for the animation and set up the buttons. */
    static GuideActivity waitForGuideButtons(AppHost host) {
        GuideActivity guide = host.waitFor(GuideActivity.class, 5000);
        long end = System.currentTimeMillis() + 10000;
        while (guide.findViewById(R.id.guide_speaker_gif).getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            host.run(100);
        }
        return guide;
    }
}
