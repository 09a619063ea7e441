/*
 * Fetches the latest version record through HttpProvider off the main thread and posts exactly one
 * message to the given handler: what 1 with the Update in obj, or what 0 when the fetch returns
 * null.
 */
package com.quavetix.android.app.plan.common;

import android.os.Handler;
import android.os.Message;

import com.quavetix.android.app.plan.bean.Update;

import java.util.HashMap;

final class VersionCheckThread extends Thread {

	final UpdateManager updateManager;
	final Handler handler;
	
	VersionCheckThread(UpdateManager manager, Handler handler) {
		updateManager = manager;
		this.handler = handler;
	}
	
	@Override
	public final void run() { // 加载最新版本信息
		Message msg = new Message();
		msg.what = 0;
		Update update = HttpProvider.getData(null, Update.class, "https://www.planapp.example/app/app_version.php?t=android", new HashMap<String, Object>());
		if (update != null) {
			msg.what = 1;
			msg.obj = update;
		}
		handler.sendMessage(msg);
	}

}
