/*
 * Applies scan and connection outcomes to SpeakerSearchingInApActivity's views, keyed by msg.what.
 * WifiScanReceiver sends what 1 with a GetSuccess flag. Code 2 shows a second searching text, 3
 * dismisses the progress dialog and opens WifiConnectedListActivity, and 4 shows a connecting
 * dialog. Other codes do nothing.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Title: handler for ap list refresh
 */

class SearchHandler extends Handler {

    final SpeakerSearchingInApActivity activity;

    SearchHandler(SpeakerSearchingInApActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.what == 1) {
            // A Bundle without GetSuccess reads as false, so it also takes this path, which shows
            // the searching text and the rescan button in place of the list.
            if (!msg.getData().getBoolean("GetSuccess")) {
                activity.titleBar.getProg().setVisibility(View.GONE);
                activity.researchButton.setVisibility(View.VISIBLE);
                activity.adapter.notifyDataSetChanged();
                activity.apListView.setVisibility(View.GONE);
                activity.searchingText.setVisibility(View.VISIBLE);
                activity.searchingText.setText(activity.getString(R.string.speaker_searching_activity_searching_text1));
            } else {
                activity.titleBar.getProg().setVisibility(View.GONE);
                activity.searchingText.setVisibility(View.GONE);
                activity.researchButton.setVisibility(View.VISIBLE);
                activity.apListView.setVisibility(View.VISIBLE);
                // Success passes scanResults to the adapter again and makes the list the visible
                // view.
                activity.adapter.updateItems(activity.scanResults);
            }
        } else if (msg.what == 2) {
            activity.apListView.setVisibility(View.GONE);
            activity.searchingText.setText(activity.getString(R.string.speaker_searching_activity_searching_text2));
            activity.searchingText.setVisibility(View.VISIBLE);
        } else if (msg.what == 3) {
            activity.progressDialog.dismissProgress();
            Intent i = new Intent(activity, WifiConnectedListActivity.class);
            // pendingSsid is read when the message is handled, so it must be set before code 3 is
            // sent.
            i.putExtra("SPEAKER_SSID", activity.pendingSsid);
            activity.startActivity(i);
        } else if (msg.what == 4) {
            activity.progressDialog.showProgress(R.string.progress_dialog_tip_connecting);
        }
    }
}
