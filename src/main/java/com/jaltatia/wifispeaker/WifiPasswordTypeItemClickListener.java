/*
 * Records the tapped position as selectedType and replaces the list's adapter so every row is
 * rebound and the check mark follows the new choice.
 */
package com.jaltatia.wifispeaker;

import android.view.View;
import android.widget.AdapterView;

class WifiPasswordTypeItemClickListener implements AdapterView.OnItemClickListener {
    final WifiPasswordTypeActivity activity;
    
    WifiPasswordTypeItemClickListener(WifiPasswordTypeActivity act) {
        activity = act;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        activity.selectedType = pos;
        activity.typeList.setAdapter(new WifiPasswordTypeAdapter(activity, activity, activity.typeNames));
    }
}
