package com.jaltatia.tddp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Wi-Fi network that the speaker sees, as reported in its station scan result.
 */
public class TPWifiScanResult implements Parcelable {

	/**
	 *  Network name
	 * */
	public String ssid;
	/**
	 *  Charset name of the SSID's original bytes, used to encode it again for the station config
	 * */
	public String encoding;
	/**
	 *  0: none, 1: WEP, 2: WPA
	 * */
	public int encryptType;
	/**
	 *  Signal intensity as the speaker reports it
	 * */
	public int intensity;

	public static final Parcelable.Creator<TPWifiScanResult> CREATOR = new TPWifiScanResultCreator();

	TPWifiScanResult(String ssid, String encoding, int encryptType, int intensity) {
		this.ssid = ssid;
		this.encoding = encoding;
		this.encryptType = encryptType;
		this.intensity = intensity;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	TPWifiScanResult(Parcel in) {
		ssid = in.readString();
		encoding = in.readString();
		encryptType = in.readInt();
		intensity = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ssid);
		dest.writeString(encoding);
		dest.writeInt(encryptType);
		dest.writeInt(intensity);
	}
}
