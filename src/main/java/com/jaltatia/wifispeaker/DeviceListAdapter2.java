/*
 * Shows each device in scanDevice.devices as a row with its name. The list field is read on every
 * call rather than held, so after ScanDevice replaces or changes that list, a notifyDataSetChanged
 * makes the rows follow it.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.tddp.TPDevice;

/**
 * Title: adapter 2 for device list
 */

class DeviceListAdapter2 extends BaseAdapter{
    LayoutInflater inflater;
    final ScanDevice scanDevice;

    public DeviceListAdapter2(ScanDevice scanDevice, Context context) {
        this.scanDevice = scanDevice;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return scanDevice.devices.size();
    }

    @Override
    public Object getItem(int position) {
        return scanDevice.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is offered; a reused row just gets its text
            // replaced.
            convertView = inflater.inflate(R.layout.list_item_device, null);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.list_item_device_name);
        // Elements must be TPDevice instances, or this cast fails.
        nameText.setText(((TPDevice) scanDevice.devices.get(position)).name);
        return convertView;
    }
}
