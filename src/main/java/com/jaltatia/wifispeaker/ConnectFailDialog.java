package com.jaltatia.wifispeaker;

import android.content.Context;

/**
 * Shown by ConnectingActivity when the speaker could not join the network or the attempt timed out.
 * The button closes ConnectingActivity, so the user is back on the screen where the network and
 * password were chosen.
 */
public class ConnectFailDialog extends ConnectProgressDialog {

    public ConnectFailDialog(ConnectingActivity activity, Context context, int theme) {
        super(activity, context, theme);
        findViewById(R.id.connect_step3_error_dialog_try_btn).setOnClickListener(new ConnectFailTryListener(this));
    }
}
