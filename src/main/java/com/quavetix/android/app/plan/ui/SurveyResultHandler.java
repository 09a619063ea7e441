package com.quavetix.android.app.plan.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SurveyResultHandler extends Handler {

	final FDActivity activity;
	SurveyResultHandler(FDActivity activity) {
		this.activity=activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only what==1 counts as submitted. Either way the activity moves on through goToMain.
		if(msg.what==1)
		{
			Toast.makeText(activity.getBaseContext(), "问卷调查提交成功!", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(activity.getBaseContext(), "问卷调查提交失败，请检查网络设置!", Toast.LENGTH_SHORT).show();
		}
		activity.goToMain();
	}
}
