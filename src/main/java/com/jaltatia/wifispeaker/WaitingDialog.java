/*
 * Dialog shown by SaveWifiConfigClickListener when no device is selected. It reuses the
 * connect-step-3 error layout with a waiting tip. Its try button only dismisses it, leaving the
 * user on WifiConfigInputActivity.
 */
package com.jaltatia.wifispeaker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class WaitingDialog extends Dialog {
    private TextView messageText;
    private Button tryButton;
    Context context;
    final WifiConfigInputActivity activity;

    public WaitingDialog(WifiConfigInputActivity activity,
        Context context, int theme) {
        super(context, theme);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are found only after the layout is set here.
        this.setContentView(R.layout.layout_connect_step3_error_dialog);

        messageText = (TextView) findViewById(R.id.connect_step3_error_dialog_text);

        tryButton = (Button) findViewById(R.id.connect_step3_error_dialog_try_btn);

        messageText.setText(context.getString(R.string.wifi_password_type_waitting_tip));

        tryButton.setOnClickListener(new DismissWaitingClickListener(this));
    }
}
