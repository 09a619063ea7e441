/*
 * Click handler that finishes its PlanDocDetailActivity on any click, without saving or setting
 * anything first.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

final class PlanDocDetailCloseListener implements View.OnClickListener {
	final PlanDocDetailActivity activity;

	PlanDocDetailCloseListener(PlanDocDetailActivity docDetailActivity) {
		this.activity = docDetailActivity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
