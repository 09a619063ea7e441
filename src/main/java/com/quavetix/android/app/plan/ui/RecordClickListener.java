package com.quavetix.android.app.plan.ui;

import android.view.View;

/**
 * Passes record clicks to showPickerDialog on the activity.
 */
final class RecordClickListener implements View.OnClickListener {
	final RecordActivity activity;

	RecordClickListener(RecordActivity recordActivity) {
		this.activity = recordActivity;
	}

	public final void onClick(View v) {
		activity.showPickerDialog();
	}
}
