/*
 * Click listener that closes the WhyNotFoundActivity it was built with by calling finish on it.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final WhyNotFoundActivity activity;

    FinishClickListener2(WhyNotFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
