/*
 * Loads the share platform list off the UI thread and posts it to the handler as msg.obj with what
 * 1.
 */
package com.quavetix.android.app.plan.ui;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

final class ShareListThread extends Thread {

	final Handler handler;
	final AuthActivity auth;
	ShareListThread(AuthActivity auth,Handler handler) {
		this.auth=auth;
		this.handler=handler;
	}
	
	@Override
	public final void run() {
		Message msg = new Message();
		// The base context is used, not the activity itself.
		Platform[] list = ShareSDK.getPlatformList(auth.getBaseContext());
		msg.what = 1;
		msg.obj = list;
		handler.sendMessage(msg);
	}

}
