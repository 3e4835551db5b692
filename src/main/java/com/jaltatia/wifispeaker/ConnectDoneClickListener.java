/*
 * Handles the final button of the access point connection screen.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class ConnectDoneClickListener implements View.OnClickListener {
    final SpeakerSearchingInApActivity activity;

    ConnectDoneClickListener(SpeakerSearchingInApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // In direct-connection mode MainActivity is started with directConn set. Otherwise the
        // screen is just finished, returning to whatever launched it.
        if (this.activity.directConnection) {
            Intent intent = new Intent(this.activity, MainActivity.class);
            intent.putExtra("directConn", true);
            this.activity.startActivity(intent);
            return;
        }
        this.activity.finish();
    }
}
