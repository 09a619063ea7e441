/*
 * Takes the result message of a feedback submission and closes the activity's progress dialog. It
 * then shows a success toast and finishes the activity, or shows a failure toast.
 */
package com.quavetix.android.app.plan.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FeedBackResultHandler extends Handler {
	final FeedBackActivity activity;

	FeedBackResultHandler(FeedBackActivity fbActivity) {
		this.activity = fbActivity;
	}

	public final void handleMessage(Message msg) {
		// If the dialog exists but is no longer showing, the message is dropped with no toast and
		// no finish.
		if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
			return;
		}
		
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		
		// Only what equal to 1 counts as success; 0 or any other value shows the failure toast.
		if (msg.what == 1) {
			Toast.makeText(activity.context, "反馈提交成功!", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		else {
			Toast.makeText(activity.context, "提交失败，请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
	}
}
