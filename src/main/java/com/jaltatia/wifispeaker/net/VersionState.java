package com.jaltatia.wifispeaker.net;

import android.content.Context;
import android.util.Xml;

import com.jaltatia.wifispeaker.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the latest speaker firmware on the update server. The document firmware/version.xml
 * holds the elements status and newestVersion under one root element.
 */
public class VersionState {

    private static final String TAG = "VersionState";

    /**
     * Returns the server's firmware version document, asked for with the speaker's current
     * firmware version, or null when it cannot be had.
     */
    public String downloadVersionXml(Context context, String firmwareVersion) {
        try {
            return ApkStorage.fetch(ApkStorage.serverUrl() + "/firmware/version.xml?current="
                    + URLEncoder.encode(firmwareVersion, "UTF-8"));
        } catch (IOException e) {
            LogUtil.error(TAG, "firmware version not fetched: " + e);
            return null;
        }
    }

    /**
     * Returns the document's status and newestVersion, or null when xml is null or unreadable,
     * or when a non-zero status comes without a newestVersion.
     */
    public WifiApi parseVersion(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            Map<String, String> fields = readFields(xml);
            WifiApi api = new WifiApi();
            api.status = Integer.parseInt(fields.get("status").trim());
            api.newestVersion = fields.get("newestVersion");
            if (api.status != 0 && api.newestVersion == null) {
                return null;
            }
            return api;
        } catch (Exception e) {
            LogUtil.error(TAG, "firmware version unreadable: " + e);
            return null;
        }
    }

    /**
     * Reads the text of each element directly under the root element, by element name.
     */
    static Map<String, String> readFields(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        Map<String, String> fields = new HashMap<String, String>();
        int event = parser.next();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && parser.getDepth() == 2) {
                fields.put(parser.getName(), parser.nextText().trim());
            }
            event = parser.next();
        }
        return fields;
    }
}
