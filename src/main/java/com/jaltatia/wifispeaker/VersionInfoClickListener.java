/*
 * Starts VerInfoActivity from MoreActivity on each click, passing no extras.
 */
package com.jaltatia.wifispeaker;

import android.content.Intent;
import android.view.View;

class VersionInfoClickListener implements View.OnClickListener{

	MoreActivity activity;
	
	VersionInfoClickListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, VerInfoActivity.class);
		activity.startActivity(intent);
	}

}
