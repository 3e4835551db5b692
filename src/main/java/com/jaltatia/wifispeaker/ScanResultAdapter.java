/*
 * Feeds a ListView with access points, showing each ScanResult's SSID in a list_item_speaker row.
 * The list is held by reference, and updateItems swaps in a new list and redraws.
 * ApItemClickListener reads the activity's scanResults by the same position, so both lists must be
 * in the same order.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

class ScanResultAdapter extends BaseAdapter {
    final SpeakerSearchingInApActivity activity;
    private Context context;
    private LayoutInflater inflater;
    /**
     * A raw list whose elements must be ScanResult, because getView casts each one.
     */
    private List items;
    private TextView nameText;

    public ScanResultAdapter(SpeakerSearchingInApActivity activity, Context context, List items) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void updateItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay fixed across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused, and a row is inflated only when none is given.
        if (view == null && this.inflater != null) {
            view = this.inflater.inflate(R.layout.list_item_speaker, null);
        }
        // nameText is only a scratch field and is overwritten on every call.
        this.nameText = (TextView) view.findViewById(R.id.speak_name_text);
        this.nameText.setText(((ScanResult) this.items.get(position)).SSID);
        return view;
    }
}
