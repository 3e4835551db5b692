/*
 * Moves from the config-ready screen to SpeakerSearchingInApActivity when next is tapped, without
 * finishing the current activity.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class ConfigReadyNextClickListener implements View.OnClickListener {
    final ConfigReadyActivity activity;
    
    ConfigReadyNextClickListener(ConfigReadyActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SpeakerSearchingInApActivity.class));
    }
}
