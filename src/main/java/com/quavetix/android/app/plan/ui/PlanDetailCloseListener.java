/*
 * Close button for PlanDetailActivity. It first sets the in-memory flag show_main_plan_menu to
 * "1", then finishes the activity on every click.
 */
package com.quavetix.android.app.plan.ui;

import android.view.View;

import com.quavetix.android.app.plan.BeautyPlanApplication;

final class PlanDetailCloseListener implements View.OnClickListener {
	final PlanDetailActivity activity;
	
	PlanDetailCloseListener(PlanDetailActivity planActivity) {
		this.activity = planActivity;
	}

	public final void onClick(View v) {
		BeautyPlanApplication.getInstance().setMemCache("show_main_plan_menu", "1");
		activity.finish();
	}
}
