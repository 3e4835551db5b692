/*
 * Rebuilds TPWifiScanResult objects from a Parcel and creates typed arrays, so Android can
 * unparcel scan results through this creator.
 */
package com.jaltatia.tddp;

import android.os.Parcel;
import android.os.Parcelable;

final class TPWifiScanResultCreator implements Parcelable.Creator<TPWifiScanResult> {  
    @Override    
	public TPWifiScanResult createFromParcel(Parcel source) {  
		return new TPWifiScanResult(source);  
	}    
    @Override    
	public TPWifiScanResult[] newArray(int size) {  
		return new TPWifiScanResult[size];  
	}  
}
