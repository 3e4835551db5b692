/*
 * Backs MainActivity's device list by reading the activity's devices, fromScan, directConnect and
 * selectedIndex fields on every call instead of keeping its own copy. When directConnect is false,
 * one scan row follows the devices: it shows a progress indicator while fromScan is true and an
 * icon with text otherwise. Device rows show the device name and show a check mark only on
 * selectedIndex. DeviceListItemClickListener changes these fields and calls notifyDataSetChanged
 * so that the rows are redrawn.
 */
package com.jaltatia.wifispeaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.tddp.TPDevice;
import com.jaltatia.wifispeaker.utils.LogUtil;

class DeviceListAdapter extends BaseAdapter{
	
	MainActivity activity;
	
	public DeviceListAdapter(MainActivity activity,Context mContext){
		this.activity = activity;
		inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// With three devices this returns 3 in direct-connect mode and 4 otherwise, and the fourth
		// row is the scan row at position 3.
		return activity.directConnect ? activity.devices.size()
				: activity.devices.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Callers must pass a device position below devices.size(), because the scan row has no
		// entry in the list.
		return activity.devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v;

		// A position equal to devices.size() is the scan row; in direct-connect mode getCount
		// stops before that position.
		if (position == activity.devices.size()) {

			// Rows are inflated afresh on every call, and convertView is not reused.
			v = inflater.inflate(R.layout.list_item_scan, null);

			if (activity.fromScan) {
				v.findViewById(R.id.list_item_scan_img).setVisibility(
						View.INVISIBLE);
				v.findViewById(R.id.list_item_scan_text).setVisibility(
						View.INVISIBLE);
				v.findViewById(R.id.list_item_scan_prog).setVisibility(
						View.VISIBLE);
			} else {
				v.findViewById(R.id.list_item_scan_img).setVisibility(
						View.VISIBLE);
				v.findViewById(R.id.list_item_scan_text).setVisibility(
						View.VISIBLE);
				v.findViewById(R.id.list_item_scan_prog).setVisibility(
						View.INVISIBLE);
			}
		} else {

			v = inflater.inflate(R.layout.list_item_device, null);

			TextView deviceName = (TextView) v
					.findViewById(R.id.list_item_device_name);
			ImageView checkMark = (ImageView) v
					.findViewById(R.id.list_item_check_mark);

			LogUtil.debug(MainActivity.TAG, "position: " + position);
			LogUtil.debug(MainActivity.TAG, "list size: " + activity.devices.size());
			if (deviceName == null) {
				LogUtil.debug(MainActivity.TAG, "deviceName is null");
			}
			if (((TPDevice) activity.devices.get(position)).name == null) {
				LogUtil.debug(MainActivity.TAG, "mName is null");
			}
			deviceName.setText(((TPDevice) activity.devices.get(position)).name);
			// The check mark follows selectedIndex, so moving the selection needs
			// notifyDataSetChanged before the mark moves.
			if (position == activity.selectedIndex) {
				checkMark.setVisibility(View.VISIBLE);
			} else {
				checkMark.setVisibility(View.INVISIBLE);
			}
		}

		return v;
	
	}

	LayoutInflater inflater;

}
