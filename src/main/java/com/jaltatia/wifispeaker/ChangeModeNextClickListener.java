/*
 * Moves from the change-mode screen to SpeakerSearchingInApActivity when its next button is
 * tapped, without finishing the current activity.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class ChangeModeNextClickListener implements View.OnClickListener {
    final ChangeModeActivity activity;
    
    ChangeModeNextClickListener(ChangeModeActivity act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SpeakerSearchingInApActivity.class));
    }
}
