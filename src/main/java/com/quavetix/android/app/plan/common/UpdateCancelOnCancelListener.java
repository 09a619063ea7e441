/*
 * Handles cancellation of an update dialog, such as by the back key, by closing the dialog and
 * passing true to the manager's updateCancel.
 */
package com.quavetix.android.app.plan.common;

import android.content.DialogInterface;

final class UpdateCancelOnCancelListener implements DialogInterface.OnCancelListener {

	final UpdateManager updateManager;
	
	UpdateCancelOnCancelListener(UpdateManager manager) {
		updateManager = manager;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		updateManager.updateCancel(true);
	}

}
