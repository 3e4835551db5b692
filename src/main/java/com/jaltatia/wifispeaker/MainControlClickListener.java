/*
 * Opens or closes MainActivity's sliding menu on each click of the view the listener is attached
 * to.
 */
package com.jaltatia.wifispeaker;

import android.view.View;

class MainControlClickListener implements View.OnClickListener{
	
	MainActivity activity;
	
	MainControlClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggleMenu();
	}

}
