package com.jaltatia.device.scan;

import android.content.Context;

/**
 * Device scanner bound to the Context it was created with.
 */
public class Scanner {
    private final Context context;

    public Scanner(Context context) {
        this.context = context;
    }
}
