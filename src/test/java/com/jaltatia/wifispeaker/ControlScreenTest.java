package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The control screen of a speaker picked from the list. */
public class ControlScreenTest extends AppTest {
    /**
     * Toast text asserted after the app drops a speaker that stopped answering.
     */
    private static final String UNREACHABLE = "手机无法连接到音箱";

    @Test
    public void pickedSpeakerShowsItsState() {
        // Set before opening so the screen's first read carries them: channel 2 should show as
        // aux, and battery 64 as the right-hand "64%" label.
        speaker.volume = 37;
        speaker.mute = 1;
        speaker.inputChannel = 2;
        speaker.battery = 64;
        MainActivity main = openControlScreen();
        assertEquals(37, ((SeekBar) main.findViewById(R.id.main_seekbar)).getProgress());
        assertEquals(R.drawable.main_btn_mute, icon(main, R.id.main_mute));
        assertEquals(R.drawable.main_input_src_aux_choosed, icon(main, R.id.main_input_src_aux));
        assertEquals(R.drawable.main_input_src_wifi, icon(main, R.id.main_input_src_wifi));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_battery_right).getVisibility());
        assertEquals("64%", text(main, R.id.main_battery_text_right));
    }

    @Test
    public void signalLevelAndHeartbeatTimeout() {
        // A level of -80 is expected to draw the third signal icon once the screen has read it.
        speaker.level = -80;
        MainActivity main = openControlScreen();
        host.until(() -> icon(main, R.id.main_signal_left) == R.drawable.main_singal_3, 5000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_signal_left).getVisibility());
        speaker.poweredOn = false;
        passTime(50000);
        host.top(MainActivity.class);
        passTime(11000);
        host.waitFor(ScanDevice.class, 5000);
        assertEquals(UNREACHABLE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeFromSeekBarAndButtons() {
        MainActivity main = openControlScreen();
        SeekBar seekBar = (SeekBar) main.findViewById(R.id.main_seekbar);
        // A tap a fifth of the way along the track, measured between the paddings, which the test
        // expects to land on progress 20.
        float x = seekBar.getPaddingLeft() + 0.2f * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
        host.run(100);
        assertEquals(20, seekBar.getProgress());
        host.until(() -> speaker.volume == 25, 3000);
        host.touch(main.findViewById(R.id.main_volume_up));
        host.until(() -> speaker.volume == 31, 3000);
        assertEquals(31, seekBar.getProgress());
        host.touch(main.findViewById(R.id.main_volume_down));
        host.touch(main.findViewById(R.id.main_volume_down));
        host.until(() -> speaker.volume == 18, 3000);
        assertEquals(18, seekBar.getProgress());
    }

    @Test
    public void muteAndUnmute() {
        MainActivity main = openControlScreen();
        host.click(main.findViewById(R.id.main_mute));
        host.until(() -> speaker.mute == 1, 3000);
        assertEquals(R.drawable.main_btn_mute, icon(main, R.id.main_mute));
        host.click(main.findViewById(R.id.main_mute));
        host.until(() -> speaker.mute == 0, 3000);
        assertEquals(R.drawable.main_btn_unmute, icon(main, R.id.main_mute));
    }

    @Test
    public void inputSource() {
        MainActivity main = openControlScreen();
        host.touch(main.findViewById(R.id.main_input_src_bluetooth));
        host.until(() -> speaker.inputChannel == 1, 3000);
        host.run(300);
        assertEquals(R.drawable.main_input_src_bt_choosed, icon(main, R.id.main_input_src_bluetooth));
        assertEquals(R.drawable.main_input_src_wifi, icon(main, R.id.main_input_src_wifi));
        host.touch(main.findViewById(R.id.main_input_src_aux));
        host.until(() -> speaker.inputChannel == 2, 3000);
        host.touch(main.findViewById(R.id.main_input_src_wifi));
        host.until(() -> speaker.inputChannel == 0, 3000);
        host.run(300);
        assertEquals(R.drawable.main_input_src_wifi_choosed, icon(main, R.id.main_input_src_wifi));
        assertEquals(R.drawable.main_input_src_aux, icon(main, R.id.main_input_src_aux));
    }

    @Test
    public void powerOffReturnsToTheSpeakerList() {
        MainActivity main = openControlScreen();
        host.click(main.findViewById(R.id.main_power));
        // Power goes through a confirm dialog; the speaker turns off once its ensure button is
        // clicked.
        host.click(ShadowDialog.getLatestDialog().findViewById(R.id.main_power_dialog_ensure_btn));
        host.waitFor(ScanDevice.class, 5000);
        host.until(() -> !speaker.poweredOn, 3000);
    }

    @Test
    public void unansweredRequestTimesOut() {
        MainActivity main = openControlScreen();
        // The speaker goes silent before the mute request, so the request gets no answer. After 4
        // seconds the control screen must still be on top, and within 15 more it must give up.
        speaker.poweredOn = false;
        host.click(main.findViewById(R.id.main_mute));
        host.run(4000);
        host.top(MainActivity.class);
        host.waitFor(ScanDevice.class, 15000);
        assertEquals(UNREACHABLE, ShadowToast.getTextOfLatestToast());
    }

    /** Lets ms of app time pass in one-second steps, faster than real time. */
    private void passTime(long ms) {
        // Each step moves the main looper's clock ahead by one second, running what fell due, then
        // gives background threads 20 ms of real time to answer; 50000 ms takes 50 steps.
        for (long t = 0; t < ms; t += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            host.run(20);
        }
    }

    /**
     * The drawable resource the image view was created from, so it can be compared with R.drawable
     * ids.
     */
    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
