/*
 * Builds TPDevice objects from hand-made input and checks the parsed fields and the exceptions
 * thrown on bad input. The byte form is a stream of config records, and the String form is a
 * discovery answer. The records and join helpers build the 0x1f-separated layouts, and expect
 * checks that an exception of the given type is thrown.
 */
package com.jaltatia.tddp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two TPDevice parsers: the speaker's "key:value" config records and a discovery answer. */
@RunWith(RobolectricTestRunner.class)
public class TPDeviceTest {

    @Test
    public void configRecords() {
        // The stream includes an empty record and values that carry on a key in the following
        // records (treble/alto/bass gets 3, 0, -2). It also includes a key the parser does not
        // know (product_colour) and a non-ASCII SSID, and the parse must accept all of them.
        TPDevice d = new TPDevice(records("product_type:1", "product_name:客厅", "product_mac:02-00-00-00-00-07",
                "product_volume:37", "", "product_volume_silent:1", "product_input_channel:2", "product_battery_power:64",
                "product_sound_treble_alto_bass:3", "0", "-2", "product_sound_equalizer:1", "-2", "3", "-4", "5", "-6", "0", "1", "2", "3",
                "product_colour:red", "product_sta_ssid:Café"));
        // The name record is sent as GB2312 bytes, so this passes only if the parser detected and
        // decoded that charset.
        assertEquals("客厅", d.name);
        assertEquals("02-00-00-00-00-07", d.mac);
        assertEquals(37, d.volume);
        assertEquals(1, d.volumeSilent);
        assertEquals(2, d.inputChannel);
        assertEquals(64, d.batteryPower);
        assertEquals("Café", d.ssid);
        assertArrayEquals(new int[] {3, 0, -2}, d.soundTrebleAltoBass);
        // The equalizer record and its nine follow-on records give ten values, yet eleven are
        // expected: the last slot, never sent, stays 0.
        assertArrayEquals(new int[] {1, -2, 3, -4, 5, -6, 0, 1, 2, 3, 0}, d.soundEqualizer);
        // No serial-number or IP record was sent, so sn stays null and ip keeps its default
        // 0.0.0.0.
        assertNull(d.sn);
        assertEquals("0.0.0.0", d.ip);
    }

    @Test
    public void badConfigRecords() {
        // Null and zero-length input are both rejected as IllegalArgumentException.
        expect(IllegalArgumentException.class, () -> new TPDevice((byte[]) null));
        expect(IllegalArgumentException.class, () -> new TPDevice(new byte[0]));
        // A non-number in a numeric field surfaces as NumberFormatException rather than being
        // skipped.
        expect(NumberFormatException.class, () -> new TPDevice(records("product_name:Den", "product_volume:loud")));
    }

    @Test
    public void discoveryAnswer() {
        // A discovery answer is seven 0x1f-separated text fields in a fixed order: type, name,
        // MAC, software, hardware, serial number and IP.
        TPDevice d = new TPDevice(join("1", "Kitchen", "02-00-00-00-00-02", "1.0.0 Build 1", "1.0", "00000002", "192.168.1.20"));
        assertEquals(1, d.type);
        assertEquals("Kitchen", d.name);
        assertEquals("02-00-00-00-00-02", d.mac);
        assertEquals("1.0.0 Build 1", d.software);
        assertEquals("1.0", d.hardware);
        assertEquals("00000002", d.sn);
        assertEquals("192.168.1.20", d.ip);
    }

    @Test
    public void badDiscoveryAnswers() {
        // Each of these must be refused: null, empty, five or six fields instead of seven, a
        // non-numeric type, a MAC of five groups and an IP octet of 256.
        String[] bad = {
                null,
                "",
                join("1", "Kitchen", "02-00-00-00-00-02", "1.0", "1.0"),
                join("1", "Kitchen", "02-00-00-00-00-02", "1.0", "1.0", "00000002"),
                join("x", "Kitchen", "02-00-00-00-00-02", "1.0", "1.0", "00000002", "192.168.1.20"),
                join("1", "Kitchen", "02-00-00-00-02", "1.0", "1.0", "00000002", "192.168.1.20"),
                join("1", "Kitchen", "02-00-00-00-00-02", "1.0", "1.0", "00000002", "192.168.1.256") };
        for (String data : bad) {
            // NumberFormatException is a subclass of IllegalArgumentException, so a failed number
            // parse also passes the check in expect.
            expect(IllegalArgumentException.class, () -> new TPDevice(data));
        }
    }

    /** Records joined by 0x1f, the name record in GB2312 as a speaker sends it, the others in UTF-8. */
    private static byte[] records(String... records) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String r : records) {
            // A separator goes before every record except when nothing has been written yet. So
            // the empty record that follows others still yields two 0x1f bytes in a row.
            if (out.size() > 0) out.write(0x1f);
            out.writeBytes(r.getBytes(Charset.forName(r.startsWith("product_name:") ? "GB2312" : "UTF-8")));
        }
        return out.toByteArray();
    }

    private static String join(String... fields) {
        return String.join("\u001f", fields);
    }

    private static void expect(Class<? extends Exception> type, Runnable r) {
        try {
            r.run();
            // fail throws AssertionError, which is an Error and not an Exception, so it escapes
            // the catch below and fails the test.
            fail("no " + type.getSimpleName());
        } catch (Exception e) {
            // isInstance also accepts subclasses; any other exception is rethrown with the real
            // one as its cause.
            if (!type.isInstance(e)) throw new AssertionError("got " + e, e);
        }
    }
}
