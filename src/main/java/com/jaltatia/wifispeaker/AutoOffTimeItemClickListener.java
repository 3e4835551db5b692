/*
 * Handles a tap in the auto-off list: it marks the tapped row as selected and turns its position
 * into an auto-off time in seconds. It sends that value to the update thread's handler as message
 * 11 under speaker_auto_off_time, then schedules the activity's timeoutTask five seconds later.
 * The activity's adapter, listView, autoOffTime and timeoutTask are shared state that this
 * listener reads and writes.
 */
package com.jaltatia.wifispeaker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

/**
 * 自动关机选择监听器
 */
class AutoOffTimeItemClickListener implements AdapterView.OnItemClickListener {

    final AutoOffTimeActivity activity;

    AutoOffTimeItemClickListener(AutoOffTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // 设置选中项
        activity.adapter.setSelectedIndex(position);
        // Setting the same adapter again makes the list redraw with the new selected index.
        activity.listView.setAdapter(activity.adapter);
        
        // 通知更新线程更新自动关机时间
        Handler updateHandler = UpdateThread.handler;
        Message message = updateHandler.obtainMessage(11);
        Bundle data = new Bundle();
        // Each step is ten minutes in seconds: position 1 gives 10 * 60 = 600 and position 3 gives
        // 1800. Any position above 3 leaves autoOffTime at its previous value, and that old value
        // is still sent.
        switch (position) {
        case 0:
            // 无
            activity.autoOffTime = 0;
            break;
        case 1:
            // 10分钟
            activity.autoOffTime = 10 * 60;
            break;
        case 2:
            // 20分钟
            activity.autoOffTime = 20 * 60;
            break;
        case 3:
            // 30分钟
            activity.autoOffTime = 30 * 60;
            break;
        default:
            break;
        }
        data.putInt("speaker_auto_off_time", activity.autoOffTime);
        message.setData(data);
        updateHandler.sendMessage(message);

        // 开启超时任务
        updateHandler.postDelayed(activity.timeoutTask,
                5000L);
    }
    
}
