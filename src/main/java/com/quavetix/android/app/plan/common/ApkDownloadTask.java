/*
 * Downloads the update package on a background thread into a temporary file in the external
 * storage update folder, then renames it to the final package name. Paths, sizes and progress are
 * written into fields of the shared UpdateManager. Each stage is reported to its handler by an
 * empty message: 0 when no package path is set, 1 for each progress step, 2 after a successful
 * rename and 3 on a URL or I/O error. The loop stops early once the manager's cancelled flag is
 * set.
 */
package com.quavetix.android.app.plan.common;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

final class ApkDownloadTask implements Runnable {

	final UpdateManager updateManager;
	
	ApkDownloadTask(UpdateManager manager) {
		updateManager = manager;
	}
	
	@Override
	public final void run() {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			// Both names carry the target version, so a finished package for the same version is
			// found by the existence check below and reused.
			String apkName = "PlanApp_" + updateManager.update.version + ".apk";
			String tmpApk = "PlanApp_" + updateManager.update.version + ".tmp";
			// 判断是否挂载了SD卡
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				// Paths are assigned only when storage is mounted; otherwise apkPath keeps
				// whatever value it already held.
				updateManager.updateDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PlanApp/Update/";
				File file = new File(updateManager.updateDir);
				if (!file.exists()) {
					file.mkdirs(); // 创建文件夹
				}
				updateManager.apkPath = updateManager.updateDir + apkName;
				updateManager.tmpPath = updateManager.updateDir + tmpApk;
			}
			// 没有挂载SD卡，无法下载文件
			if (updateManager.apkPath == null || updateManager.apkPath == "") {
				updateManager.handler.sendEmptyMessage(0);
				return;
			}
			File apkFile = new File(updateManager.apkPath);
			// A package that was already downloaded skips the network and goes straight to
			// installation.
			if (apkFile.exists()) { // 是否已下载更新文件
				updateManager.progressDialog.dismiss(); // 关闭下载进度框
				updateManager.installUpdate(); // 安装文件
				return;
			}
			File tmpFile = new File(updateManager.tmpPath);
			// Bytes go to the temporary file so that an interrupted download never leaves a file
			// under the final name.
			fos = new FileOutputStream(tmpFile);
			URL url = new URL(updateManager.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			DecimalFormat df = new DecimalFormat("0.00");
			// Sizes are shown in megabytes with two decimals, e.g. a length of 5242880 bytes gives
			// 5.00MB.
			updateManager.totalSize = df.format((float) length / 1024 / 1024) + "MB";
			int count = 0;
			byte buf[] = new byte[1024];
			do {
				int read = is.read(buf);
				count += read;
				updateManager.downloadedSize = df.format((float) count / 1024 / 1024) + "MB";
				// Percentage of the content length, e.g. 2621440 of 5242880 bytes gives 50.
				updateManager.progress = (int) (((float) count / length) * 100);
				// 更新进度
				updateManager.handler.sendEmptyMessage(1);
				// A non-positive read ends the loop; message 2 is sent only when the rename
				// succeeds.
				if (read <= 0) {
					// 下载完成
					if (tmpFile.renameTo(apkFile)) {
						updateManager.handler.sendEmptyMessage(2);
					}
					break;
				}
				fos.write(buf, 0, read);
				// 取消下载
			} while (!updateManager.cancelled);
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
			updateManager.handler.sendEmptyMessage(3);
		}
		catch (IOException e) {
			e.printStackTrace();
			updateManager.handler.sendEmptyMessage(3);
		}
		finally { // 出错时也关闭文件和网络流
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
