/*
 * Click handler that only closes its dialog and leaves the update manager's state as it is.
 */
package com.quavetix.android.app.plan.common;

import android.content.DialogInterface;

final class UpdateDismissOnClickListener implements DialogInterface.OnClickListener {

	final UpdateManager updateManager;
	
	UpdateDismissOnClickListener(UpdateManager manager) {
		updateManager = manager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
