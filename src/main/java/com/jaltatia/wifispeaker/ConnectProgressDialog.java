package com.jaltatia.wifispeaker;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown by ConnectingActivity when the speaker answers a setup command with an error. Its view is
 * set in the constructor, so tipText can be changed before the first show(). The button dismisses.
 */
public class ConnectProgressDialog extends Dialog {
    final ConnectingActivity activity;
    Context context;
    TextView tipText;
    private Button tryButton;

    public ConnectProgressDialog(ConnectingActivity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
        this.context = context;
        setContentView(R.layout.layout_connect_step3_error_dialog);
        tipText = (TextView) findViewById(R.id.connect_step3_error_dialog_text);
        tryButton = (Button) findViewById(R.id.connect_step3_error_dialog_try_btn);
        tipText.setText(context.getString(R.string.connecting_activity_tip_connect_error3));
        tryButton.setOnClickListener(new ConnectProgressTryListener(this));
    }
}
