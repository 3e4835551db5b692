/*
 * Binds Wi-Fi scan results, cast to TPWifiScanResult, to list rows showing each network's ssid and
 * a lock icon chosen by its encryptType. updateResults replaces the whole list and calls
 * notifyDataSetChanged so the attached list view rebinds its rows.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.tddp.TPWifiScanResult;

import java.util.List;

class WifiScanResultAdapter extends BaseAdapter {
    private TextView encryptText;
    private LayoutInflater inflater;
    private TextView intensityText;
    private ImageView lockImage;
    private TextView nameText;
    private List results;
    final WifiConnectedListActivity activity;
    private Context context;
    
    public WifiScanResultAdapter(WifiConnectedListActivity act, Context ctx, List list) {
        activity = act;
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        results = list;
    }
    
    public void updateResults(List list) {
        results = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return results.size();
    }
    
    @Override
    public Object getItem(int position) {
        return results.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (inflater != null) {
                convertView = inflater.inflate(R.layout.list_item_wifi, null);
            }
        }
        // The row views are fetched on each bind and stored in fields, which therefore hold only
        // the last bound row.
        nameText = (TextView)convertView.findViewById(R.id.wifi_name_text);
        intensityText = (TextView)convertView.findViewById(R.id.wifi_intensity_text);
        encryptText = (TextView)convertView.findViewById(R.id.wifi_encrypt_text);
        lockImage = (ImageView)convertView.findViewById(R.id.wifi_lock_img);
        nameText.setText(((TPWifiScanResult)results.get(position)).ssid);
        // The intensity text is the number, a carriage return, then an encryption label, e.g.
        // intensity 70 with type 2 gives "70\rWPA"; the text is hidden below, so only the name and
        // lock show.
        intensityText.setText(String.valueOf(((TPWifiScanResult)results.get(position)).intensity) + "\r");
        // encryptType 0 hides the lock and 1 or 2 show it; any other value adds no label and
        // leaves the lock as it was.
        if (((TPWifiScanResult)results.get(position)).encryptType == 0) {
            intensityText.append("NONE");
            lockImage.setVisibility(View.INVISIBLE);
        } else if (((TPWifiScanResult)results.get(position)).encryptType == 1) {
            intensityText.append("WEP");
            lockImage.setVisibility(View.VISIBLE);
        } else if (((TPWifiScanResult)results.get(position)).encryptType == 2) {
            intensityText.append("WPA");
            lockImage.setVisibility(View.VISIBLE);
        }
        intensityText.setVisibility(View.INVISIBLE);
        return convertView;
    }
}
