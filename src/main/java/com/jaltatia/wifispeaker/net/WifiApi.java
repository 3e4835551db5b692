package com.jaltatia.wifispeaker.net;

/**
 * The update server's answer about the speaker firmware: status 0 means it has nothing to report;
 * otherwise newestVersion is the latest firmware, e.g. "1.0.3 Build 7".
 */
public class WifiApi {
    public int status;
    public String newestVersion;
}
