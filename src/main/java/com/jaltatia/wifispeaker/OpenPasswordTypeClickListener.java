/*
 * Click listener that opens WifiPasswordTypeActivity for a result, tagged with the activity's
 * REQUEST_PASSWORD_TYPE code so the reply can be told apart from other requests.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class OpenPasswordTypeClickListener implements View.OnClickListener {
    final WifiConfigInputActivity activity;

    OpenPasswordTypeClickListener(WifiConfigInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WifiPasswordTypeActivity.class);
        // The chosen type comes back through the activity's onActivityResult.
        activity.startActivityForResult(intent,
            activity.REQUEST_PASSWORD_TYPE);
    }
}
