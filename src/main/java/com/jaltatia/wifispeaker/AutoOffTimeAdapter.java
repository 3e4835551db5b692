/*
 * Backs a list of auto-off time choices: each row shows one entry of items as text and shows a
 * check mark when its position equals the activity's selectedIndex. setSelectedIndex writes that
 * index straight into the activity, so the adapter and the activity share one selection value, and
 * the mark on screen changes only when getView runs again.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Title: adapter for auto off window
 */

class AutoOffTimeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List items;
    private TextView titleText;
    private ImageView checkMark;

    final AutoOffTimeActivity activity;

    public AutoOffTimeAdapter(AutoOffTimeActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * The value is written to the activity field rather than kept here, so a redraw of the list is
     * still needed for the check mark to follow it.
     */
    public void setSelectedIndex(int activitySelectedIndex) {
        activity.selectedIndex = activitySelectedIndex;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.list_item_auto_off_time, null);
            }
        }
        titleText = (TextView) convertView.findViewById(R.id.auto_off_time_text);
        checkMark = (ImageView) convertView.findViewById(R.id.list_item_check_mark);

        // Each element of items must be a CharSequence, or this cast throws ClassCastException.
        titleText.setText((CharSequence) items.get(position));
        if (position == activity.selectedIndex) {
            checkMark.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
