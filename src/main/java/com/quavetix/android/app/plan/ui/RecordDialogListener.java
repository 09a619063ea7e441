package com.quavetix.android.app.plan.ui;

import android.content.DialogInterface;

final class RecordDialogListener implements DialogInterface.OnClickListener {
	final RecordActivity activity;

	RecordDialogListener(RecordActivity recordActivity) {
		this.activity = recordActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 runs takePhoto and item 1 runs pickFromGallery. Any other choice only dismisses.
		if (which == 0) {
        	activity.takePhoto();
        } else if (which == 1){
        	activity.pickFromGallery();
        }
        dialog.dismiss();
	}
}
