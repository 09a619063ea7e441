package com.quavetix.android.app.plan.ui;

import android.content.DialogInterface;

final class RecordDialogListener implements DialogInterface.OnClickListener {
	final RecordActivity activity;

	RecordDialogListener(RecordActivity recordActivity) {
		this.activity = recordActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 runs access$1900 and item 1 runs access$800. Any other choice only dismisses.
		if (which == 0) {
        	RecordActivity.access$1900(activity);
        } else if (which == 1){
        	RecordActivity.access$800(activity);
        }
        dialog.dismiss();
	}
}
