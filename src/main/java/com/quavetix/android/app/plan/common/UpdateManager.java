/*
 * Runs the update flow across threads. checkAppUpdate reads the installed versionCode and starts
 * VersionCheckThread with a VersionCheckHandler. The dialog listeners and ApkDownloadTask all
 * receive this instance and share its package-visible fields. Taking a new instance from
 * newInstance for each check keeps one flow's state apart from another's.
 */
package com.quavetix.android.app.plan.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavetix.android.app.plan.bean.Update;

import java.io.File;

/**
 * 应用版本更新: asks the server for the newest version, offers it, downloads the APK with a
 * progress dialog and opens it for installation.
 */
public class UpdateManager {

	/**
	 * Set by checkAppUpdate; every dialog and the install intent use it, so it must be set first.
	 */
	Context context;
	// 检测中进度框, only for a manual check
	ProgressDialog checkingDialog;
	// 下载进度框
	Dialog progressDialog;
	ProgressBar progressBar;
	TextView progressText;
	// 下载进度消息 (0 无SD卡, 1 进度, 2 完成, 3 失败)
	Handler handler;
	Update update;
	/**
	 * 0 on a new instance, and left that way when the package lookup fails.
	 */
	int currentVersion;
	String url;
	String updateDir;
	String apkPath = "";
	String tmpPath;
	String totalSize;
	String downloadedSize;
	int progress;
	/**
	 * Written through updateCancel and reset when a download starts.
	 */
	boolean cancelled;

	public static UpdateManager newInstance() {
		return new UpdateManager();
	}

	/**
	 * 检查版本更新. manual shows the checking dialog and also reports "newest" and failures.
	 */
	public void checkAppUpdate(Context context, boolean manual) {
		this.context = context;
		try {
			currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (manual) {
			// Indeterminate and cancelable; automatic checks show nothing while they run.
			checkingDialog = ProgressDialog.show(context, null, "正在检测，请稍后...", true, true);
		}
		new VersionCheckThread(this, new VersionCheckHandler(this, manual)).start();
	}

	// 发现新版本
	void showNewVersionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("软件版本更新");
		builder.setMessage("发现新版本，是否立即更新？");
		builder.setPositiveButton("立即更新", new UpdateConfirmOnClickListener(this));
		builder.setNegativeButton("以后再说", new UpdateDismissOnClickListener(this));
		builder.create().show();
	}

	/**
	 * 0: 已是最新版本, 1: 无法获取版本信息
	 */
	void showCheckResultDialog(int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("系统提示");
		// Any other type leaves only the title and the button.
		if (type == 0) {
			builder.setMessage("您当前已经是最新版本");
		}
		else if (type == 1) {
			builder.setMessage("无法获取版本更新信息");
		}
		builder.setPositiveButton("确定", new UpdateDismissOnClickListener(this));
		builder.create().show();
	}

	// 显示下载对话框并开始下载
	void showDownloadDialog() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp in pixels, e.g. 32 at density 2.0.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		// The horizontal style gives a determinate bar rather than a spinner.
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressText = new TextView(context);
		layout.addView(progressBar);
		layout.addView(progressText);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("正在下载新版本");
		builder.setView(layout);
		builder.setNegativeButton("取消", new UpdateCancelOnClickListener(this));
		builder.setOnCancelListener(new UpdateCancelOnCancelListener(this));
		progressDialog = builder.create();
		// A touch outside does not dismiss it; back and the cancel button reach the cancel
		// listeners instead.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		// Reset before the task starts, so a cancel left from an earlier download does not stop
		// this one.
		cancelled = false;
		// Created before the thread starts, so the task has it from its first report.
		handler = new UpdateMessageHandler(this);
		new Thread(new ApkDownloadTask(this)).start();
	}

	// 取消下载, read by the download loop
	void updateCancel(boolean cancel) {
		cancelled = cancel;
	}

	// 安装下载的APK
	void installUpdate() {
		File apkFile = new File(apkPath);
		// Nothing opens when the download left no file at that path.
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type lets the system installer take the file URI.
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
