/*
 * Steps MainActivity's current volume down by one entry of volumeSteps when the touch is released,
 * and shows the pressed background while the finger is down. It returns true for every event so
 * the view consumes the whole gesture.
 */
package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;

class VolumeDownTouchListener implements View.OnTouchListener{

	MainActivity activity;
	
	VolumeDownTouchListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.volumeDownBg.setVisibility(View.VISIBLE);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.volumeDownBg.setVisibility(View.INVISIBLE);
			// The volume is mapped through toVolumeStep and stepIndexOf to an index: index 3 gives
			// volumeSteps[2], and index 0 stays at volumeSteps[0]. At volume 0 nothing is sent.
			if (activity.currentDevice.volume > 0) {
				int volumeIndex = activity
						.stepIndexOf(activity
								.toVolumeStep(activity.currentDevice.volume));
				if (volumeIndex != 0) {
					activity.currentDevice.volume = activity.volumeSteps[volumeIndex - 1];
				} else {
					activity.currentDevice.volume = activity.volumeSteps[0];
				}
				activity.sendVolume(activity.currentDevice.volume);
				activity.seekBar.setProgress(activity.currentDevice.volume);
			}

		}
		return true;
	}

	
}
