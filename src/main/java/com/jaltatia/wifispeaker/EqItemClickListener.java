/*
 * On a tap in the sound-effect grid, converts the position to an EQ mode with nextIndex and sends
 * it under speaker_eq_mode as message 1 to UpdateThread's handler. It then requests a delayed
 * progress dialog, posts a 5000 ms timeout task and redraws the grid.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.wifispeaker.utils.LogUtil;

/**
 * Title: listener for eq setting
 */

class EqItemClickListener implements AdapterView.OnItemClickListener {
    final SoundEffectActivity activity;

    EqItemClickListener(SoundEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        activity.eqMode = activity.nextIndex(position);

        LogUtil.error(SoundEffectActivity.TAG, "SoundEffectGrid ItemClick");
        Message msgSoundInfo = UpdateThread.handler.obtainMessage(1);
        Bundle dataSpeakerEq = new Bundle();
        dataSpeakerEq.putInt("speaker_eq_mode", activity.eqMode);
        msgSoundInfo.setData(dataSpeakerEq);
        UpdateThread.handler.sendMessage(msgSoundInfo);
        activity.progressDialog.showProgressWithDelay(R.string.progress_dialog_tip_setting, 2000);
        UpdateThread.handler.postDelayed(activity.timeoutTask, 5000);
        // Must come after eqMode is set, because SoundEffectAdapter highlights the row that equals
        // previousIndex(eqMode).
        activity.adapter.notifyDataSetChanged();

    }
}
