/*
 * Click handler that passes every click, with the clicked view unchanged, to
 * FeedBackActivity.postFD.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class FeedBackPostListener implements View.OnClickListener {
	final FeedBackActivity activity;
	
	FeedBackPostListener(FeedBackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}
	
	public final void onClick(View v) {
		activity.postFD(v);
	}
}
