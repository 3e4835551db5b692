/*
 * Opens WhyNotFoundActivity from the searching screen. It uses the why_come_in enter animation and
 * the nothing exit animation in place of the default transition.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class WhyNotFoundClickListener implements View.OnClickListener {
    final SpeakerSearchingInApActivity activity;

    WhyNotFoundClickListener(SpeakerSearchingInApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, WhyNotFoundActivity.class));
        this.activity.overridePendingTransition(R.anim.why_come_in, R.anim.nothing);
    }
}
