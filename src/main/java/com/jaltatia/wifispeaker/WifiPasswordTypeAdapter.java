/*
 * Feeds the password type names to the type picker, showing a check mark on the row whose position
 * equals the activity's selectedType. WifiPasswordTypeItemClickListener changes selectedType and
 * installs a new adapter, which is how the mark moves to the new row.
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

class WifiPasswordTypeAdapter extends BaseAdapter {
    private ImageView checkMark;
    private LayoutInflater inflater;
    private List types;
    private TextView typeText;
    final WifiPasswordTypeActivity activity;
    
    public WifiPasswordTypeAdapter(WifiPasswordTypeActivity act, Context ctx, List list) {
        activity = act;
        inflater = LayoutInflater.from(ctx);
        types = list;
    }
    
    @Override
    public int getCount() {
        return types.size();
    }
    
    @Override
    public Object getItem(int position) {
        return types.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.list_item_wifi_password_type, null);
            }
        }
        // The row views are looked up on every call and kept in fields, so those fields only
        // describe the row most recently bound.
        typeText = (TextView)convertView.findViewById(R.id.wifi_password_type_text);
        checkMark = (ImageView)convertView.findViewById(R.id.list_item_check_mark);
        typeText.setText((CharSequence)types.get(position));
        // Only the selected row is set VISIBLE here; other rows keep whatever visibility their
        // layout or reused view already had.
        if (position == activity.selectedType) {
            checkMark.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
