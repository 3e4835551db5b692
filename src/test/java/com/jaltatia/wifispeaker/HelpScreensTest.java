/*
 * Reaches each help screen the way a user would and checks what it shows: the help center's
 * animation and its outside link, and the page dots of the two paged help screens. Paged screens
 * are checked by moving the pager with pageTo, then asserting with assertDots that only the
 * current page's dot is highlighted.
 */
package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;

/** The help center, the "why not found" pages and the no-device help pages. */
public class HelpScreensTest extends AppTest {
    @Test
    public void drawerHelpOpensTheHelpCenterWhoseRightTextOpensTheHelpPage() {
        MainActivity main = openDirectControlScreen();

        host.touch(main.findViewById(R.id.main_drawer_about));
        HelpCenterActivity help = host.waitFor(HelpCenterActivity.class, 3000);
        // The animation is a gif from the app's assets, loaded into a web view.
        assertEquals("file:///android_asset/help_center_android.gif",
                shadowOf((WebView) help.findViewById(R.id.android_help_gif)).getLastLoadedUrl());

        host.click(help.findViewById(R.id.help_center_title_bar).findViewById(R.id.title_bar_right_text));
        // The right text sends the help page outside the app: the last intent host.outside holds
        // must view help.helpUrl.
        Intent page = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(help.helpUrl, page.getDataString());
    }

    @Test
    public void setupWhyLinkOpensTwoPagesWithTheirDots() {
        launch(HOME_SSID);
        host.click(GuideTest.waitForGuideButtons(host).findViewById(R.id.guide_add));
        host.click(host.waitFor(ConfigReadyActivity.class, 3000).findViewById(R.id.next_step_btn));
        host.click(host.waitFor(SpeakerSearchingInApActivity.class, 3000).findViewById(R.id.why_text));
        WhyNotFoundActivity why = host.waitFor(WhyNotFoundActivity.class, 3000);

        ViewPager pager = (ViewPager) why.findViewById(R.id.why_not_found_loop_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        int[] dots = {R.id.why_not_found_dian1_img, R.id.why_not_found_dian2_img};
        // Visiting page 1 first and then going back to 0 checks each dot selected once, and that
        // the dots move back.
        for (int page : new int[] {1, 0}) {
            pageTo(pager, page);
            assertDots(why, dots, page);
        }
    }

    @Test
    public void speakerListHelpLinkOpensThreePagesWithTheirDots() {
        host.click(openSpeakerList().findViewById(R.id.scan_device_no_device_help));
        NoDeviceHelpActivity help = host.waitFor(NoDeviceHelpActivity.class, 3000);

        ViewPager pager = (ViewPager) help.findViewById(R.id.no_device_help_loop_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        int[] dots = {R.id.no_device_help_dian1_img, R.id.no_device_help_dian2_img, R.id.no_device_help_dian3_img};
        // The order 1, 2, 0 selects each dot once and ends with a return to the first page.
        for (int page : new int[] {1, 2, 0}) {
            pageTo(pager, page);
            assertDots(help, dots, page);
        }
    }

    private void pageTo(ViewPager pager, int page) {
        pager.setCurrentItem(page);
        // Lets the page change and its dot update run on the main looper before the checks.
        host.run(300);
        assertEquals(page, pager.getCurrentItem());
    }

    /** The selected page's dot shows dian2, the others dian1. */
    private static void assertDots(Activity a, int[] dots, int page) {
        for (int k = 0; k < dots.length; k++) {
            // The message numbers the dots from 1, while page stays 0-based.
            assertEquals("dot " + (k + 1) + " on page " + page, k == page ? R.drawable.dian2 : R.drawable.dian1,
                    shadowOf(((ImageView) a.findViewById(dots[k])).getDrawable()).getCreatedFromResId());
        }
    }
}
