/*
 * Per-row check box listener that writes the row's new checked state into MusicSelectActivity's
 * checkedStates list at the row's position.
 */
package com.quavetix.android.app.plan.ui.task;

import android.widget.CompoundButton;

final class MusicItemCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final MusicSelectActivity activity;
	/**
	 * Fixed when the listener is built, so each row needs its own listener instance.
	 */
	private int position;

	public MusicItemCheckListener(MusicSelectActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		activity.checkedStates.set(position, isChecked);
	}
}
