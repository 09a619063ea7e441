/*
 * Applies the download messages from ApkDownloadTask to the UI. Code 1 copies the manager's
 * progress value and size strings into its progress bar and text, 2 closes the dialog and
 * installs, and 0 and 3 close the dialog and show a toast about storage or the network.
 */
package com.quavetix.android.app.plan.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class UpdateMessageHandler extends Handler {

	final UpdateManager updateManager;
	
	UpdateMessageHandler(UpdateManager manager) {
		updateManager = manager;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // 下载进度
			updateManager.progressBar.setProgress(updateManager.progress);
			updateManager.progressText.setText( updateManager.downloadedSize + "/" + updateManager.totalSize);
			break;
		case 2: // 下载完成
			updateManager.progressDialog.dismiss();
			updateManager.installUpdate();
			break;
		case 0:
			updateManager.progressDialog.dismiss();
			// Code 0 comes when no package path could be set.
			Toast.makeText(updateManager.context, "无法下载安装文件，请检查SD卡是否挂载", 3000).show();
			break;
		case 3: // 下载失败
			updateManager.progressDialog.dismiss();
			Toast.makeText(updateManager.context, "下载失败，请检查网络连接", 3000).show();
			break;
		default:
			break;
		}
	}

}
