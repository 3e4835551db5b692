package com.jaltatia.wifispeaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;

/** The sound-effect screen sets the preset and the treble and bass levels. */
public class SoundEffectTest extends AppTest {

    @Test
    public void presetPickedInTheGridReachesTheSpeaker() {
        SoundEffectActivity effects = openSoundEffects();
        GridView grid = effects.findViewById(R.id.sound_effect_grid);
        assertEquals(R.drawable.sound_effect_default_choosed, iconOf(grid, 0));

        grid.performItemClick(grid.getChildAt(2), 2, 2);
        host.until(() -> speaker.soundMode == 3, 5000);
        host.run(200);
        assertEquals(R.drawable.sound_effect_rock_choosed, iconOf(grid, 2));
        assertEquals(R.drawable.sound_effect_icon_default, iconOf(grid, 0));
    }

    @Test
    public void turningTheKnobsSetsTrebleAndBass() {
        SoundEffectActivity effects = openSoundEffects();
        View treble = effects.findViewById(R.id.high_r_btn_img);
        View bass = effects.findViewById(R.id.low_r_btn_img);

        // from straight above the centre an eighth of a turn clockwise: level +2
        turn(treble, 0, -60, 42, -42);
        host.until(() -> speaker.treble == 2, 5000);
        // and an eighth of a turn anticlockwise: level -2
        turn(bass, 0, -60, -42, -42);
        host.until(() -> speaker.bass == -2, 5000);
        assertEquals(2, speaker.treble);
        // released, each knob rests on its step: (level + 6) * 20 degrees
        assertEquals(160, treble.getRotation(), 0.01);
        assertEquals(80, bass.getRotation(), 0.01);
    }

    @Test
    public void knobStopsAtItsEndAndDoubleTapCentresIt() {
        SoundEffectActivity effects = openSoundEffects();
        View treble = effects.findViewById(R.id.high_r_btn_img);

        // clockwise from the top in small steps, on past the end of the scale: it stops at +6
        long t = SystemClock.uptimeMillis();
        press(treble, t, MotionEvent.ACTION_DOWN, 0, -60);
        for (int deg = 85; deg >= -60; deg -= 5) {
            t += 10;
            press(treble, t, MotionEvent.ACTION_MOVE,
                    (int) Math.round(60 * Math.cos(Math.toRadians(deg))), (int) Math.round(-60 * Math.sin(Math.toRadians(deg))));
        }
        // the knob shows the angle it stopped at
        assertEquals(effects.maxAngle, treble.getRotation(), 0.01);
        press(treble, t + 10, MotionEvent.ACTION_UP, 30, 52);
        host.until(() -> speaker.treble == 6, 5000);

        t = SystemClock.uptimeMillis();
        press(treble, t, MotionEvent.ACTION_DOWN, 0, -60);
        press(treble, t + 50, MotionEvent.ACTION_UP, 0, -60);
        press(treble, t + 150, MotionEvent.ACTION_DOWN, 0, -60);
        press(treble, t + 200, MotionEvent.ACTION_UP, 0, -60);
        host.until(() -> speaker.treble == 0, 5000);
        assertEquals(120, treble.getRotation(), 0.01);
    }

    private SoundEffectActivity openSoundEffects() {
        MainActivity main = openDirectControlScreen();
        host.click(main.findViewById(R.id.main_sound_effect));
        return host.waitFor(SoundEffectActivity.class, 3000);
    }

    /** Drags on a knob from (x1, y1) to (x2, y2), both relative to its centre. */
    private void turn(View knob, int x1, int y1, int x2, int y2) {
        long t = SystemClock.uptimeMillis();
        press(knob, t, MotionEvent.ACTION_DOWN, x1, y1);
        press(knob, t + 30, MotionEvent.ACTION_MOVE, x2, y2);
        press(knob, t + 60, MotionEvent.ACTION_UP, x2, y2);
        host.run(100);
    }

    /**
     * Sends one touch event at (x, y) from the knob's centre, which is the centre of its box (a
     * rotated knob's own bounds on screen are turned with it).
     */
    private static void press(View knob, long time, int action, int x, int y) {
        View box = (View) knob.getParent();
        int[] at = new int[2];
        box.getLocationOnScreen(at);
        float cx = at[0] + box.getWidth() / 2f, cy = at[1] + box.getHeight() / 2f;
        knob.dispatchTouchEvent(MotionEvent.obtain(time, time, action, cx + x, cy + y, 0));
    }

    private static int iconOf(GridView grid, int position) {
        ImageView icon = grid.getChildAt(position).findViewById(R.id.sound_effect_img);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
