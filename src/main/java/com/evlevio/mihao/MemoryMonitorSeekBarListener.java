/*
 * Keeps the monitoring interval in step with a seek bar whose 0-based progress maps to 1-based
 * values, e.g. progress 4 means 5.
 */
package com.evlevio.mihao;

import android.widget.SeekBar;

class MemoryMonitorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MemoryMonitorActivity activity;

	MemoryMonitorSeekBarListener(MemoryMonitorActivity memoryMonitorActivity) {
		activity = memoryMonitorActivity;
	}

	/**
	 * Only updates the label while dragging; the value is saved when tracking stops.
	 */
	public void onProgressChanged(SeekBar seekBar, int i, boolean hand) {
		activity.intervalText.setText(Integer.toString(i + 1));
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// Saved with a synchronous commit and read back, with 5 as the default, into the
		// activity's interval.
		int interval = seekBar.getProgress() + 1;
		activity.preferences.edit().putInt("interval", interval).commit();
		activity.interval = activity.preferences.getInt("interval", 5);
	}
}
