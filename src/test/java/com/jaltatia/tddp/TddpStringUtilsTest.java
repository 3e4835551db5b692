/*
 * Checks which charset name detectCharset reports for text encoded in several charsets, and that
 * it returns null for null input.
 */
package com.jaltatia.tddp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.Charset;

import org.junit.Test;

/** The charset guess that decodes names and SSIDs and later re-encodes a chosen SSID. */
public class TddpStringUtilsTest {

    @Test
    public void detectCharset() {
        // Pure ASCII bytes are expected as utf-8.
        assertEquals("utf-8", TddpStringUtils.detectCharset("Living Room".getBytes(Charset.forName("UTF-8"))));
        assertEquals("utf-8", TddpStringUtils.detectCharset("Café 客厅".getBytes(Charset.forName("UTF-8"))));
        assertEquals("gb2312", TddpStringUtils.detectCharset("客厅".getBytes(Charset.forName("GB2312"))));
        // A GBK encoding is expected as gbk, not gb2312.
        assertEquals("gbk", TddpStringUtils.detectCharset("喆".getBytes(Charset.forName("GBK"))));
        // The single Latin-1 byte for é is expected as ISO-8859-1, spelled in upper case unlike
        // the other names.
        assertEquals("ISO-8859-1", TddpStringUtils.detectCharset("Café".getBytes(Charset.forName("ISO-8859-1"))));
        assertNull(TddpStringUtils.detectCharset(null));
    }
}
