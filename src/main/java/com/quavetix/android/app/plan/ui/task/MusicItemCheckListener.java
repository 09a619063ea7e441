package com.quavetix.android.app.plan.ui.task;

import android.widget.CompoundButton;

/**
 * Bound to one row position at construction. Writes that row's check state into checkedStates.
 */
final class MusicItemCheckListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	final MusicSelectActivity activity;
	private int position;

	public MusicItemCheckListener(MusicSelectActivity musicselectactivity,
			int i) {
		super();
		position = 0;
		activity = musicselectactivity;
		position = i;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		// position must lie within checkedStates, or set throws IndexOutOfBoundsException.
		activity.checkedStates.set(position, Boolean.valueOf(flag));
	}
}
