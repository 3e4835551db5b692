/*
 * Steps MainActivity's current volume up by one entry of volumeSteps when the touch is released,
 * and shows the pressed background while the finger is down. It returns true for every event so
 * the view consumes the whole gesture.
 */
package com.jaltatia.wifispeaker;

import android.view.MotionEvent;
import android.view.View;

class VolumeUpTouchListener implements View.OnTouchListener{

	MainActivity activity;
	
	VolumeUpTouchListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.volumeUpBg.setVisibility(View.VISIBLE);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			
			activity.volumeUpBg.setVisibility(View.INVISIBLE);
			// At 100 or above nothing happens. Otherwise the index from toVolumeStep and
			// stepIndexOf moves up by one, so index 2 gives volumeSteps[3], and the last index
			// stays on the last entry.
			if (activity.currentDevice.volume < 100) {				
				int volumeIndex = activity
						.stepIndexOf(activity
								.toVolumeStep(activity.currentDevice.volume));
				if (volumeIndex != activity.volumeSteps.length - 1) {
					activity.currentDevice.volume = activity.volumeSteps[volumeIndex + 1];
				} else {
					activity.currentDevice.volume = activity.volumeSteps[activity.volumeSteps.length - 1];
				}				
				activity.sendVolume(activity.currentDevice.volume);
				activity.seekBar.setProgress(activity.currentDevice.volume);
			}
		}
		return true;
	}

}
