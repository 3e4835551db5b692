package com.jaltatia.wifispeaker;

import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener{
	MainActivity activity;
	
	VolumeSeekBarListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress changes before any device is selected update nothing.
		if (activity.currentDevice!=null) {
			activity.currentDevice.volume = progress;
			// Volume 0 shows the mute icon; any other level shows unmute.
			if (progress == 0) {
				activity.muteButton.setImageResource(R.drawable.main_btn_mute);
			} else {
				activity.muteButton.setImageResource(R.drawable.main_btn_unmute);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Volume is sent only when the drag ends, snapped to a step, and only once a device is
		// selected.
		if (activity.currentDevice!=null) {
			int volume = activity.toVolumeStep(activity.currentDevice.volume);
			activity.sendVolume(volume);
		}
	}

}
