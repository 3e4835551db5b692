package com.jaltatia.wifispeaker;

import java.util.ArrayList;
import java.util.List;

/**
 * The one in-memory list of found speakers (TPDevice), shared by the scan screen, the control
 * screen and its drawer. The list handed out is the stored one itself, so callers may add to and
 * edit it; it is kept for the life of the process only.
 */
public class DeviceCache {

	private static List devices = new ArrayList();

	public static List load() {
		return devices;
	}

	public static void save(List list) {
		devices = list;
	}

	/**
	 * Swaps in a new empty list; holders of the old one must read the list again.
	 */
	public static void clear() {
		devices = new ArrayList();
	}

	public static List getDevices() {
		return devices;
	}

	public static void setDevices(List list) {
		devices = list;
	}
}
