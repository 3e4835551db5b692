package com.jaltatia.wifispeaker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown by ConnectingActivity when the speaker could not join the network or the attempt timed out.
 * The button closes ConnectingActivity, so the user is back on the screen where the network and
 * password were chosen.
 */
public class ConnectFailDialog extends Dialog {
    final ConnectingActivity activity;
    Context context;
    private TextView messageText;
    private Button tryButton;

    public ConnectFailDialog(ConnectingActivity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_connect_step3_error_dialog);
        messageText = (TextView) findViewById(R.id.connect_step3_error_dialog_text);
        tryButton = (Button) findViewById(R.id.connect_step3_error_dialog_try_btn);
        messageText.setText(context.getString(R.string.connecting_activity_tip_connect_error3));
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });
    }
}
