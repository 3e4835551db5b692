/*
 * Runs TddpClient against a SpeakerStub bound to HOST. Each test starts the stub and registers a
 * listener that queues every reply, and afterwards the client and then the stub are stopped.
 * nextReply waits for queued replies and runs the main looper while it waits.
 */
package com.jaltatia.tddp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import speaker.SpeakerStub;

/** Replies with an error code, and a speaker that does not answer, as TddpClient reports them. */
@RunWith(RobolectricTestRunner.class)
public class TddpClientTest {
    /**
     * This is the address the stub binds to and the client targets; the system property
     * speaker.host overrides the loopback default.
     */
    private static final String HOST = System.getProperty("speaker.host", "127.0.0.1");
    private SpeakerStub speaker;
    /**
     * Each entry holds the type, code, error and results of one reply, in arrival order; the
     * listener drops the sequence number.
     */
    private final List<Object[]> replies = new ArrayList<Object[]>();

    @Before
    public void startSpeaker() throws IOException {
        Properties p = new Properties();
        p.setProperty("bind", HOST);
        speaker = SpeakerStub.start(p);
        // The listener is set through a static method, so it is set again in every test to point
        // at that test's list.
        TddpClient.setOnReceivedTddpReplyListener((type, code, err, seq, results) ->
                replies.add(new Object[] { type, code, err, results }));
    }

    @After
    public void stopSpeaker() {
        // The client is stopped before the stub it talks to.
        TddpClient.stop();
        speaker.stop();
    }

    @Test
    public void refusedRequestCarriesItsErrorCode() {
        assertEquals(0, TddpClient.start(speaker.mac, HOST));
        // Channel 7 is refused: the test expects reply type 2, code 29, a non-zero error and
        // results that still report channel 0.
        TddpClient.setInputChannel(7);
        Object[] reply = nextReply();
        assertEquals(2, reply[0]);
        assertEquals(29, reply[1]);
        assertNotEquals(0, reply[2]);
        assertArrayEquals(new Object[] { "0" }, (Object[]) reply[3]);
        // After the refusal, a valid channel is accepted with error 0 and echoed back, which shows
        // the refusal left the client usable.
        TddpClient.setInputChannel(1);
        reply = nextReply();
        assertEquals(0, reply[2]);
        assertArrayEquals(new Object[] { "1" }, (Object[]) reply[3]);
    }

    @Test
    public void silentSpeakerFailsTheStart() {
        // With poweredOn false the stub does not answer, so start must return non-zero and leave
        // the client not running.
        speaker.poweredOn = false;
        assertNotEquals(0, TddpClient.start(speaker.mac, HOST));
        assertFalse(TddpClient.isRunning());
    }

    private Object[] nextReply() {
        // Polls for up to 5 s in 20 ms steps and takes the oldest reply; if the list is still
        // empty after that, the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (replies.isEmpty() && System.currentTimeMillis() < end) pause(20);
        if (replies.isEmpty()) throw new AssertionError("no reply");
        return replies.remove(0);
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Runs the tasks queued on the main looper, so listener calls delivered through it reach
        // replies.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
