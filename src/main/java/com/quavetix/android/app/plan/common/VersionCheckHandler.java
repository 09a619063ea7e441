/*
 * Receives the result of VersionCheckThread, where what is 1 with an Update in obj, or 0 on
 * failure. A newer version stores its url and shows the new version dialog. A manual check also
 * closes the checking dialog and reports either up to date or failure, while an automatic check
 * stays silent in those cases.
 */
package com.quavetix.android.app.plan.common;

import android.os.Handler;
import android.os.Message;

import com.quavetix.android.app.plan.bean.Update;

final class VersionCheckHandler extends Handler {

	final UpdateManager updateManager;
	final boolean manual;
	
	VersionCheckHandler(UpdateManager manager, boolean manual) {
		this.updateManager = manager;
		this.manual = manual;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// 检测进度框已被关闭则不处理检测结果
		if (updateManager.checkingDialog == null || updateManager.checkingDialog.isShowing()) { 
			if (manual && updateManager.checkingDialog != null) {
				updateManager.checkingDialog.dismiss();
				updateManager.checkingDialog = null;
			}
			if (msg.what == 1) {
				updateManager.update = (Update)msg.obj; // 最新版本对象
				if (updateManager.update != null) {
					// 如果版本号大于当前版本,则有新版本
					if (updateManager.currentVersion < updateManager.update.version) { 
						updateManager.url = updateManager.update.url;
						updateManager.showNewVersionDialog();
					}
					else if (manual) {
						updateManager.showCheckResultDialog(0);
					}
				}
			}
			else if (manual) {
				updateManager.showCheckResultDialog(1);
			}
		}
	}

}
