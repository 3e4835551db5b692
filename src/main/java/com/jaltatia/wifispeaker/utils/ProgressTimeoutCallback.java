/*
 * Receives a progress dialog that a timeout closed while it was showing.
 */
package com.jaltatia.wifispeaker.utils;

import android.app.Dialog;

public interface ProgressTimeoutCallback {
	
	public abstract void onDialogTimeout(Dialog expDialog);
	
}
