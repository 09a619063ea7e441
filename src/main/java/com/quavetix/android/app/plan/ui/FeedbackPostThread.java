/*
 * Posts feedback parameters on a background thread and reports the outcome to a handler. The
 * result goes out as msg.what: 1 for success, 0 for failure.
 */
package com.quavetix.android.app.plan.ui;

import android.os.Handler;
import android.os.Message;

import com.quavetix.android.app.plan.common.HttpProvider;

import java.util.HashMap;

final class FeedbackPostThread extends Thread {

	final FeedBackActivity activity;
	final HashMap params;
	final Handler handler;
	FeedbackPostThread(FeedBackActivity activity,HashMap p,	Handler h) {
		this.activity=activity;
		this.params=p;
		this.handler=h;
	}

	@Override
	public final void run() {
		Message msg=new Message();
		msg.what=0;
		// Blocking network call, which is why it runs on this worker thread rather than the UI
		// thread.
		String ret = HttpProvider.postData("https://www.app-server.example/api/appclient.php?act=feedback", params);
		// An empty response counts as failure, so what stays 0.
		if (!ret.equals("")) msg.what = 1;
		handler.sendMessage(msg);	

	}

}
