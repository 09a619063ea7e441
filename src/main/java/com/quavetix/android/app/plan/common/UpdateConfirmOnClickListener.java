/*
 * Click handler for accepting an update: it closes the prompt first and then asks the manager to
 * show the download dialog.
 */
package com.quavetix.android.app.plan.common;

import android.content.DialogInterface;

final class UpdateConfirmOnClickListener implements DialogInterface.OnClickListener {

	final UpdateManager updateManager;
	
	UpdateConfirmOnClickListener(UpdateManager manager) {
		updateManager = manager;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updateManager.showDownloadDialog(); // 显示下载对话框
	}

}
