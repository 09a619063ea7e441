/*
 * Click handler for an update dialog button that closes the dialog and calls the manager's
 * updateCancel with true, the same as cancelling it.
 */
package com.quavetix.android.app.plan.common;

import android.content.DialogInterface;

final class UpdateCancelOnClickListener implements DialogInterface.OnClickListener {

	final UpdateManager updateManager;
	
	UpdateCancelOnClickListener(UpdateManager manager) {
		updateManager = manager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updateManager.updateCancel(true);
	}

}
